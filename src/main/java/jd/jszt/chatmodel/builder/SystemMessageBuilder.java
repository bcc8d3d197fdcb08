/*
 * Stores a system notice as kind 10000, with orientation 1 for the current account's own messages
 * and 2 otherwise. fillContent keeps the body's text when its flag is 0. Any other flag gets a
 * localized unknown-message text plus the source's extraInfo, and the row is tagged through
 * result.search.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.ChatSendRequest;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.SystemMessage;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class SystemMessageBuilder extends MessageBuilder {
    public SystemMessageBuilder(ChatMessage source) {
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
        result.msgType = MessageTypeUtil.compose(10000, msgOrientation);
    }

    @Override
    final void fillContent() {
        if (source.body instanceof SystemMessage.Body) {
            SystemMessage.Body body = (SystemMessage.Body) source.body;
            ChatSendRequest content = new ChatSendRequest();
            // The flag is copied into content.type in both branches.
            content.type = body.flag;
            if (body.flag == 0) {
                content.text = body.content;
            } else {
                // 非0类型按未知消息展示
                if (ChatModelManager.getInstance().getContext() != null) {
                    content.text = ChatModelManager.getInstance().getContext().getString(R.string.jim_bm_unknown_msg);
                }
                content.extra = source.extraInfo;
                result.search = "unknowmsg";
            }
            result.msg = JsonCodec.getInstance().toJson(content);
        }
    }

}
