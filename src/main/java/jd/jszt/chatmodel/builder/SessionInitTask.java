/*
 * Builds the stored form of a message from a ChatMessage by implementing two MessageBuilder hooks,
 * which read the inherited source and write into the inherited result. fillType composes the
 * message type from whether the logged-in account sent the message. fillContent serialises
 * selected payload fields into result.msg as JSON. fillType reads result.sender and
 * result.senderApp, so both must already be set when it runs.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.SendMsgRequest;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.protocol.body.payload.ChatMsgPayload;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.jimcorewrapper.account.AccountInfo;

/**
 * 会话初始化任务,自定义初始化
 * init@@artificial
 */
public final class SessionInitTask extends MessageBuilder {
    public SessionInitTask(ChatMessage chatMsg) {
        super(chatMsg);
    }

    @Override
    final void fillType() {
        // 自己发出的消息为 1，否则为 2
        boolean self = TextUtils.equals(AccountInfo.getPin(), result.sender)
                && TextUtils.equals(AccountInfo.getAppId(), result.senderApp);
        // Both the pin and the app id must match; a matching pin under a different app still
        // yields the second value.
        result.msgType = MessageTypeUtil.compose(3, self ? 1 : 2);
    }

    @Override
    final void fillContent() {
        // Any other body type leaves result.msg untouched. Only the six payload fields copied
        // below reach the JSON.
        if (source.body instanceof ChatMsgPayload) {
            ChatMsgPayload payload = (ChatMsgPayload) source.body;

            SendMsgRequest taskRequest = new SendMsgRequest();
            taskRequest.title = payload.title;
            taskRequest.text = payload.text;
            taskRequest.url = payload.url;
            taskRequest.code = payload.code;
            taskRequest.extra = payload.extra;
            taskRequest.name = payload.name;

            result.msg = JsonCodec.getInstance().toJson(taskRequest);
        }
    }
}
