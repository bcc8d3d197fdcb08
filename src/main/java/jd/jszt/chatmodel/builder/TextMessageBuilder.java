/*
 * Stores a text message as kind 1, with orientation 1 for the current account's own messages and 2
 * otherwise. fillContent turns "<br/>" markers into newlines. It stores the text with its
 * mentions, the source's timestamp3 and language, and the app's current locale tag as JSON in
 * result.msg.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.TextMessage;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class TextMessageBuilder extends MessageBuilder {
    public TextMessageBuilder(ChatMessage source) {
        super(source);
    }

    @Override
    final void fillType() {
        int msgOrientation;
        if (TextUtils.equals(AccountInfo.getPin(), result.sender) && TextUtils.equals(AccountInfo.getAppId(), result.senderApp)) {
            msgOrientation = 1;
        } else {
            msgOrientation = 2;
        }
        result.msgType = MessageTypeUtil.compose(1, msgOrientation);
    }

    @Override
    final void fillContent() {
        if (source.body instanceof TextMessage.Body) {
            TextMessage.Body body = (TextMessage.Body) source.body;
            ContentMessage messageContent = new ContentMessage();
            String text = body.content;
            // replaceLineBreaks returns "" for null or empty text, so content is stored as ""
            // rather than left null.
            CharSequence sequence = replaceLineBreaks(text);
            if (sequence != null) {
                messageContent.content = sequence.toString();
            }
            messageContent.mentions = body.mentions;
            messageContent.timestamp = source.timestamp3;
            messageContent.language = source.language;
            // The locale comes from the app settings at build time, not from the message.
            messageContent.locale = ServiceLocator.get(AppSettings.class).getLocaleTag();
            result.msg = JsonCodec.getInstance().toJson(messageContent);
        }
    }

    /**
     * Every "<br/>" occurrence is replaced, so "a<br/>b<br/>" becomes "a\nb\n", while other
     * spellings such as "<br>" are kept as they are.
     */
    private static CharSequence replaceLineBreaks(CharSequence rawMsg) {
        CharSequence charSequence = "";
        if (!TextUtils.isEmpty(rawMsg)) {
            charSequence = rawMsg.toString().replace("<br/>", "\n");
        }
        return charSequence;
    }
}
