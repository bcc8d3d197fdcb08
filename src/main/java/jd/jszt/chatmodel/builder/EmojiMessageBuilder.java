/*
 * Stores an emoji message as kind 7. fillType picks orientation 1 for messages sent by the current
 * account and 2 otherwise. fillContent wraps the body's content string in an EmojiBean and
 * serializes it to result.msg.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.EmojiBean;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.LinkMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class EmojiMessageBuilder extends MessageBuilder {
    public EmojiMessageBuilder(ChatMessage source) {
        super(source);
    }

    @Override
    final void fillType() {
        int msgOrientation;
        // Both the pin and the app id must match the logged-in account; a matching pin from
        // another app still counts as incoming (2).
        if (TextUtils.equals(AccountInfo.getPin(), result.sender) && TextUtils.equals(AccountInfo.getAppId(), result.senderApp)) {
            msgOrientation = 1;
        } else {
            msgOrientation = 2;
        }
        result.msgType = MessageTypeUtil.compose(7, msgOrientation);
    }

    @Override
    final void fillContent() {
        // Emoji content is read from a LinkMessage.Body. Any other body class leaves result.msg
        // unset.
        if (source.body instanceof LinkMessage.Body) {
            LinkMessage.Body body = (LinkMessage.Body) source.body;
            EmojiBean content = new EmojiBean();
            content.content = body.content;
            result.msg = JsonCodec.getInstance().toJson(content);
        }
    }
}
