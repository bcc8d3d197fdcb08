/*
 * Stores a single key/value template entry as kind 1012, always with orientation 2;
 * ExtendedMessageFactory sends templateId 40300021 here. The first data entry's key and value text
 * are written into a LocationBean serialized to result.msg.
 */
package jd.jszt.chatmodel.builder;

import jd.jszt.chatmodel.bean.LocationBean;
import jd.jszt.chatmodel.common.CardField;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.RevokeMessage;
import jd.jszt.util.json.JsonCodec;

public final class SingleItemMessageBuilder extends MessageBuilder {
    public SingleItemMessageBuilder(ChatMessage source) {
        super(source);
    }

    @Override
    final void fillType() {
        int msgOrientation = 2;
        result.msgType = MessageTypeUtil.compose(1012, msgOrientation);
    }

    @Override
    final void fillContent() {
        if (source.body instanceof RevokeMessage.Body) {
            RevokeMessage.Body contentBean = (RevokeMessage.Body) source.body;
            LocationBean contentBody = new LocationBean();
            if (contentBean.data != null && !contentBean.data.isEmpty()) {
                Object object = contentBean.data.get(0);
                // The first entry is re-encoded and decoded as CardField, and entries after it are
                // ignored.
                CardField messageBaseBean = (CardField) JsonCodec.getInstance().fromJson(JsonCodec.getInstance().toJson(object), CardField.class);
                // A failed decode or a missing value leaves both fields unset, but the empty bean
                // is still stored.
                if (messageBaseBean != null && messageBaseBean.value != null) {
                    contentBody.revokeKey = messageBaseBean.key;
                    contentBody.revokeValue = messageBaseBean.value.text;
                }
            }
            result.msg = JsonCodec.getInstance().toJson(contentBody);
        }
    }
}
