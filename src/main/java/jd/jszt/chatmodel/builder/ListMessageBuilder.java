/*
 * Stores a reply-style template list as kind 1011, with orientation 1 for the current account's
 * own messages and 2 otherwise. Each data entry is decoded as a CardItem and sorted by its type
 * into the ReplyBean's title, its quoted target, or one item in its list. The ReplyBean is then
 * serialized to result.msg.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ReplyBean;
import jd.jszt.chatmodel.common.CardItem;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.TemplateMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class ListMessageBuilder extends MessageBuilder {
    public ListMessageBuilder(ChatMessage source) {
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
        result.msgType = MessageTypeUtil.compose(1011, msgOrientation);
    }

    @Override
    final void fillContent() {
        // Only a TemplateMessage.TemplateContent body produces content; other bodies leave
        // result.msg unset.
        if (source.body instanceof TemplateMessage.TemplateContent) {
            TemplateMessage.TemplateContent contentBean = (TemplateMessage.TemplateContent) source.body;
            ReplyBean content = new ReplyBean();
            if (contentBean.data != null && !contentBean.data.isEmpty()) {
                // items is created only when there is data, so a null or empty data list
                // serializes the ReplyBean with items left at its default.
                content.items = new ArrayList<>();
                // 类型3为标题，类型2为引用，其余为列表项
                for (Object obj : contentBean.data) {
                    CardItem customBaseBean =
                            (CardItem) JsonCodec.getInstance().fromJson(
                                    JsonCodec.getInstance().toJson(obj), CardItem.class);
                    if (customBaseBean == null) {
                        continue;
                    }
                    //处理头部
                    if (3 == customBaseBean.type) {
                        content.title = customBaseBean.value;
                        continue;
                    }
                    //处理引用
                    if (2 == customBaseBean.type) {
                        // The quote keeps the entry's value, its body text and the code from
                        // body.ref.info.
                        content.target = customBaseBean.value;
                        content.targetText = customBaseBean.body.text;
                        content.mContxt = customBaseBean.body.ref.info.code;
                        continue;
                    }
                    //处理BODY
                    String customBodyGoodsName = customBaseBean.body.ref.info.name;
                    String customBodyGoodsId = customBaseBean.body.ref.id;
                    String customBodyGoodsMsg = customBaseBean.body.text;
                    ReplyBean.Item item = new ReplyBean.Item();
                    item.name = customBodyGoodsName;
                    item.id = customBodyGoodsId;
                    item.msg = customBodyGoodsMsg;
                    content.items.add(item);
                }
            }
            result.msg = JsonCodec.getInstance().toJson(content);
        }
    }
}
