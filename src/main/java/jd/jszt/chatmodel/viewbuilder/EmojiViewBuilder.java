/*
 * Builds an EmojiView for a stored emoji message, which MessageViewFactory sends here for type 7.
 * createView sets the routing fields and an empty state. fillView parses msg as an EmojiBean and
 * stores its content as the emoji code.
 */
package jd.jszt.chatmodel.viewbuilder;

import jd.jszt.chatmodel.bean.EmojiBean;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.protocol.message.EmojiView;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class EmojiViewBuilder extends MessageViewBuilder {


    public EmojiViewBuilder(ChatMessage bean) {
        super(bean);
    }

    @Override
    final BaseMessage createView() {
        EmojiView.EmojiViewState state = new EmojiView.EmojiViewState();
        return new EmojiView(bean.msgId, AccountInfo.getAid(), bean.sender, bean.senderApp, bean.receiver, bean.receiverApp,
                bean.timestamp, state);
    }

    @Override
    final void fillView() {
        if (message.body instanceof EmojiView.EmojiViewState) {
            EmojiView.EmojiViewState state = (EmojiView.EmojiViewState) message.body;
            // EmojiBean is also the class MessageClassResolver gives for main type 7.
            EmojiBean bean1 = (EmojiBean) JsonCodec.getInstance().fromJson(bean.msg, EmojiBean.class);
            state.type = "emoji";
            state.code = bean1.content;
        }
    }

}
