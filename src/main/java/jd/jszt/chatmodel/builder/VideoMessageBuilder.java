/*
 * Stores a video message as kind 5, with orientation 1 for the current account's own messages and
 * 2 otherwise. It copies the video's url, dimensions, cover, duration, size and thumbnail url into
 * a VideoBean and adds a file name that FileUtils derives from the url.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.VideoMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.net.FileUtils;
import jd.jszt.util.json.JsonCodec;

public final class VideoMessageBuilder extends MessageBuilder {
    public VideoMessageBuilder(ChatMessage source) {
        super(source);
    }

    @Override
    final void fillType() {
        int msgOrientation;
        // Orientation 1 requires both the sender's pin and app id to equal the current account's.
        if (TextUtils.equals(AccountInfo.getPin(), result.sender) && TextUtils.equals(AccountInfo.getAppId(), result.senderApp)) {
            msgOrientation = 1;
        } else {
            msgOrientation = 2;
        }
        result.msgType = MessageTypeUtil.compose(5, msgOrientation);
    }

    @Override
    final void fillContent() {
        // Only VideoMessage bodies produce content, with fields copied one to one. Other body
        // classes leave result.msg unset.
        if (source.body instanceof VideoMessage.Body) {
            VideoMessage.Body body = (VideoMessage.Body) source.body;
            VideoBean content = new VideoBean();
            content.url = body.url;
            content.height = body.height;
            content.width = body.width;
            content.cover = body.cover;
            content.duration = body.duration;
            content.size = body.size;
            content.thumbUrl = body.thumbUrl;
            // The row opens the preview, which fetches the video under this name.
            content.fileName = FileUtils.getSavePath(body.url);
            result.msg = JsonCodec.getInstance().toJson(content);
        }
    }
}
