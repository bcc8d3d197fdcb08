/*
 * Builds an EmojiPackView for a stored emoji-pack message. createView sets the routing fields and
 * an empty state. fillView then parses msg as an EmojiPackBean and copies its id, size, url,
 * package and name into that state.
 */
package jd.jszt.chatmodel.viewbuilder;

import jd.jszt.chatmodel.bean.EmojiPackBean;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.protocol.message.EmojiPackView;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class EmojiPackViewBuilder extends MessageViewBuilder {


    public EmojiPackViewBuilder(ChatMessage bean) {
        super(bean);
    }

    @Override
    final BaseMessage createView() {
        EmojiPackView.EmojiPackViewState state = new EmojiPackView.EmojiPackViewState();
        return new EmojiPackView(bean.msgId, AccountInfo.getAid(), bean.sender, bean.senderApp, bean.receiver, bean.receiverApp,
                bean.timestamp, state);
    }

    @Override
    final void fillView() {
        if (message.body instanceof EmojiPackView.EmojiPackViewState) {
            EmojiPackView.EmojiPackViewState state = (EmojiPackView.EmojiPackViewState) message.body;
            // bean1 is the parsed payload, while bean is the stored row inherited from
            // MessageViewBuilder.
            EmojiPackBean bean1 = (EmojiPackBean) JsonCodec.getInstance().fromJson(bean.msg, EmojiPackBean.class);
            // The state type is "emoji", the same value EmojiViewBuilder writes.
            state.type = "emoji";
            state.emojiId = bean1.emojiId;
            state.width = bean1.width;
            state.height = bean1.height;
            state.url = bean1.url;
            state.packageId = bean1.packageId;
            state.name = bean1.name;
        }
    }
}
