/*
 * Stores a location message as kind 6, with orientation 1 for the current account's own messages
 * and 2 otherwise. It copies the coordinates, label, image, title and url from the body into the
 * JSON kept in result.msg.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.EmojiPackBean;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.LocationMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class LocationMessageBuilder extends MessageBuilder {
    public LocationMessageBuilder(ChatMessage source) {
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
        result.msgType = MessageTypeUtil.compose(6, msgOrientation);
    }

    @Override
    final void fillContent() {
        // Other body classes leave result.msg unset, while msgType is still filled.
        if (source.body instanceof LocationMessage.Body) {
            LocationMessage.Body body = (LocationMessage.Body) source.body;
            // Location data is serialized through EmojiPackBean, so readers of result.msg must
            // parse it with that class.
            EmojiPackBean content = new EmojiPackBean();
            // locationX and locationY are copied unchanged, with no conversion or range check.
            content.locationX = body.locationX;
            content.locationY = body.locationY;
            content.label = body.label;
            content.image = body.image;
            content.title = body.title;
            content.url = body.url;
            result.msg = JsonCodec.getInstance().toJson(content);
        }
    }
}
