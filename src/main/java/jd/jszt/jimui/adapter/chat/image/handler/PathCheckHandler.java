/*
 * The chain's gate: it stops when the URL is null or empty, or when an "image" task for the
 * message id already exists, so this chain starts at most one download per message.
 */
package jd.jszt.jimui.adapter.chat.image.handler;

import android.text.TextUtils;
import android.widget.ImageView;

import jd.jszt.jimtraffic.updownload.transfer.TransferManager;

/**
 * Goes on only for a message with a URL whose download is not already running.
 */
public final class PathCheckHandler extends ImageHandler {
    public PathCheckHandler(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void handle() {
        // TextUtils.isEmpty treats null and the empty string alike.
        if (!TextUtils.isEmpty(message.url) && TransferManager.getInstance().findTask("image", message.info.msgId) == null) {
            passOn();
        }
    }
}
