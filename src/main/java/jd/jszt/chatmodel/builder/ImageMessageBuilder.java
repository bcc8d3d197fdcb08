/*
 * Stores an image message, choosing kind 8 for GIFs and kind 2 for other images, with orientation
 * 1 for the current account's own messages and 2 otherwise. fillContent copies the image's url,
 * dimensions, paths, thumbnail size and sticker field into a FileContent and serializes it to
 * result.msg.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.ImageMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class ImageMessageBuilder extends MessageBuilder {
    public ImageMessageBuilder(ChatMessage source) {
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
        if (source.body instanceof ImageMessage.Body) {
            ImageMessage.Body body = (ImageMessage.Body) source.body;
            // GIF detection looks only at the url suffix and is case-sensitive. "a.gif" gives kind
            // 8, while "a.GIF", a null url or "a.gif?x=1" give kind 2.
            if (body.url != null && body.url.endsWith(".gif")) {
                result.msgType = MessageTypeUtil.compose(8, msgOrientation);
                return;
            }
            result.msgType = MessageTypeUtil.compose(2, msgOrientation);
        } else {
            result.msgType = MessageTypeUtil.compose(2, msgOrientation);
        }
    }

    @Override
    final void fillContent() {
        // GIF and still images share this FileContent layout, and only messageType tells them
        // apart. Other body classes leave result.msg unset.
        if (source.body instanceof ImageMessage.Body) {
            ImageMessage.Body body = (ImageMessage.Body) source.body;
            FileContent content = new FileContent();
            content.url = body.url;
            content.height = body.height;
            content.width = body.width;
            content.downloadPath = body.downloadPath;

            content.size = body.size;
            content.sourcePath = body.sourcePath;
            content.thumbWidth = body.thumbWidth;
            content.thumbHeight = body.thumbHeight;
            // The body's cachePath is stored as thumbPath.
            content.thumbPath = body.cachePath;
            content.sticker = body.sticker;
            result.msg = JsonCodec.getInstance().toJson(content);
        }
    }
}
