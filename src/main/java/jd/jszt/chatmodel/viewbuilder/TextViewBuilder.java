/*
 * Builds a TextView2 for text messages, which MessageViewFactory sends here for type 1. createView
 * sets the routing fields and an empty state. fillView parses msg as a ContentMessage and copies
 * its content. When an attachment exists, fillView wraps the attachment's data in a new Attachment
 * param.
 */
package jd.jszt.chatmodel.viewbuilder;

import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.Attachment;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.protocol.message.TextView2;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class TextViewBuilder extends MessageViewBuilder {

    public TextViewBuilder(ChatMessage bean) {
        super(bean);
    }

    @Override
    final BaseMessage createView() {
        TextView2.TextViewState state = new TextView2.TextViewState();
        return new TextView2(bean.msgId, AccountInfo.getAid(), bean.sender, bean.senderApp, bean.receiver, bean.receiverApp,
                bean.timestamp, state);
    }

    @Override
    final void fillView() {
        if (message.body instanceof TextView2.TextViewState) {
            TextView2.TextViewState state = (TextView2.TextViewState) message.body;
            ContentMessage bean1 = (ContentMessage) JsonCodec.getInstance().fromJson(bean.msg, ContentMessage.class);

            state.type = "text";
            state.content = bean1.content;
            // Without an attachment, param stays unset; only the attachment's data field is
            // copied.
            if (bean1.attachment != null) {
                state.param = new Attachment();
                state.param.data = bean1.attachment.data;
            }
        }
    }

}
