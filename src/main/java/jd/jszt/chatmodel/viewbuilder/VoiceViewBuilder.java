/*
 * Builds a VoiceView for voice messages, which MessageViewFactory sends here for type 3.
 * createView sets the routing fields and an empty state. fillView parses msg as a SendMsgRequest
 * and copies url, duration, format, size, md5 and text into the state.
 */
package jd.jszt.chatmodel.viewbuilder;

import jd.jszt.chatmodel.bean.SendMsgRequest;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.protocol.message.VoiceView;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class VoiceViewBuilder extends MessageViewBuilder {


    public VoiceViewBuilder(ChatMessage bean) {
        super(bean);
    }

    @Override
    final BaseMessage createView() {
        VoiceView.VoiceViewState state = new VoiceView.VoiceViewState();
        return new VoiceView(bean.msgId, AccountInfo.getAid(), bean.sender, bean.senderApp, bean.receiver, bean.receiverApp,
                bean.timestamp, state);
    }

    @Override
    final void fillView() {
        if (message.body instanceof VoiceView.VoiceViewState) {
            VoiceView.VoiceViewState state = (VoiceView.VoiceViewState) message.body;
            state.type = "voice";

            // Voice payloads are read as SendMsgRequest, the class MessageClassResolver gives for
            // main type 3.
            SendMsgRequest bean1 = (SendMsgRequest) JsonCodec.getInstance().fromJson(bean.msg, SendMsgRequest.class);

            state.url = bean1.url;
            state.duration = bean1.duration;
            state.format = bean1.format;
            state.size = bean1.size;
            state.md5 = bean1.md5;
            state.text = bean1.text;
        }
    }
}
