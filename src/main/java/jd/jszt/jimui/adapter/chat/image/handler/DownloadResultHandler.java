/*
 * A chain step that shows the message's local file, centre-cropped, and hides the overlay once
 * that file exists. It never calls passOn, so the chain ends here.
 */
package jd.jszt.jimui.adapter.chat.image.handler;

import android.view.View;
import android.widget.ImageView;

import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.net.FileUtils;

/**
 * Shows the downloaded file in place of the image and drops the overlay.
 */
public final class DownloadResultHandler extends ImageHandler {
    private final View overlay;

    public DownloadResultHandler(ImageView imageView, View overlay) {
        super(imageView);
        this.overlay = overlay;
    }

    @Override
    public void handle() {
        // Until localPath names a file on disk nothing changes, so calls during progress leave the
        // overlay and the current image as they are.
        if (FileUtils.exists(message.localPath)) {
            overlay.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(message.localPath, imageView, new ImageOptions().centerCrop());
        }
    }
}
