/*
 * Stores a template item list as kind 1010; ExtendedMessageFactory sends templateId 40100021 here.
 * Orientation is 1 for the current account's own messages and 2 otherwise. Each untyped data entry
 * is decoded as a CardItem and folded into one CardMessage, which is serialized to result.msg.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.common.CardItem;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.TransferMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class ItemListMessageBuilder extends MessageBuilder {
    public ItemListMessageBuilder(ChatMessage source) {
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
        result.msgType = MessageTypeUtil.compose(1010, msgOrientation);
    }

    @Override
    final void fillContent() {
        if (source.body instanceof TransferMessage.Body) {
            TransferMessage.Body contentBean = (TransferMessage.Body) source.body;
            // All items write into this one CardMessage. With null or empty items it is
            // serialized with default values.
            CardMessage content = new CardMessage();
            if (contentBean.data != null && !contentBean.data.isEmpty()) {
                for(Object object:contentBean.data) {
                    // Each entry is re-encoded to JSON and decoded as CardItem, and an entry that
                    // decodes to null is skipped.
                    CardItem messageBean = (CardItem) JsonCodec.getInstance().fromJson(JsonCodec.getInstance().toJson(object), CardItem.class);
                    if (messageBean == null) {
                        continue;
                    }
                    // Every entry with a product overwrites all four product fields, so the last
                    // such entry wins. For entries [A with productId 11, B with productId 22],
                    // cardTime ends as 22 and title as B's productName.
                    if (messageBean.detail != null && messageBean.detail.product != null) {
                        content.cardTime= messageBean.detail.product.productId;
                        content.title = messageBean.detail.product.productName;
                        content.cardType = messageBean.type;
                        content.card = new CardContent();
                        content.card.detail = messageBean.detail;
                    }
                    // 没有详情时回退到条目自身的时间和昵称
                    if (content.cardTime == 0) {
                        content.cardTime = messageBean.timestamp;
                    }
                    if (TextUtils.isEmpty(content.title)) {
                        content.title = messageBean.nickname;
                    }
                }
            }
            result.msg = JsonCodec.getInstance().toJson(content);
        }
    }
}
