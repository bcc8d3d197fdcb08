/*
 * Turns a template message whose body is a RecallMessage.Body into a stored card row. fillType
 * fixes the kind at 1013 and always marks the message as incoming. fillContent copies the first
 * data entry into a LinkBean and serializes it to result.msg. ExtendedMessageFactory picks this
 * builder by templateId.
 */
package jd.jszt.chatmodel.builder;

import jd.jszt.chatmodel.bean.LinkBean;
import jd.jszt.chatmodel.common.CardField;
import jd.jszt.chatmodel.common.CardInfo;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.RecallMessage;
import jd.jszt.util.json.JsonCodec;

public final class CardMessageBuilder extends MessageBuilder {
    public CardMessageBuilder(ChatMessage source) {
        super(source);
    }

    @Override
    final void fillType() {
        int msgOrientation;
        // Orientation is always 2 here, even when the current account sent the message; the other
        // builders compare the sender's pin and app first.
        msgOrientation = 2;
        result.msgType = MessageTypeUtil.compose(1013, msgOrientation);
    }

    @Override
    final void fillContent() {
        if (source.body instanceof RecallMessage.Body) {
            RecallMessage.Body contentBean = (RecallMessage.Body) source.body;
            LinkBean contentBody = new LinkBean();
            if (contentBean.data != null && !contentBean.data.isEmpty()) {
                Object object = contentBean.data.get(0);
                // The untyped entry is re-encoded to JSON and decoded as CardInfo to get typed
                // fields. Only the first entry is read, and later ones are ignored.
                CardInfo messageBaseBean = (CardInfo) JsonCodec.getInstance().fromJson(JsonCodec.getInstance().toJson(object), CardInfo.class);
                contentBody.title = messageBaseBean.title;
                contentBody.subtitle = messageBaseBean.subtitle;
                contentBody.imageUrl = messageBaseBean.imageUrl;
                contentBody.linkUrl = messageBaseBean.linkUrl;
                contentBody.extra = messageBaseBean.extra;
                if (contentBean.template != null) {
                    contentBody.targetName = contentBean.template.name;
                }
                // Only the first CardField becomes the single item, and its key and value text are
                // copied.
                if (messageBaseBean.items != null && !messageBaseBean.items.isEmpty()) {
                    CardField field = messageBaseBean.items.get(0);
                    LinkBean.Item item = new LinkBean.Item();
                    item.key = field.key;
                    item.value = field.value.text;
                    contentBody.item = item;
                }
            }
            // A RecallMessage.Body with null or empty data still stores a LinkBean, with its
            // fields left unset.
            result.msg = JsonCodec.getInstance().toJson(contentBody);
        }
    }

}
