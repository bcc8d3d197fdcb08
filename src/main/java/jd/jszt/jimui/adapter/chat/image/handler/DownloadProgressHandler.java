/*
 * A chain step that shows or hides the overlay by whether an "image" download task exists for the
 * message, then always hands on to the next step.
 */
package jd.jszt.jimui.adapter.chat.image.handler;

import android.view.View;
import android.widget.ImageView;

import jd.jszt.jimtraffic.updownload.transfer.TransferManager;

/**
 * Shows the overlay over the image while the download runs.
 */
public final class DownloadProgressHandler extends ImageHandler {
    private final View overlay;

    public DownloadProgressHandler(ImageView imageView, View overlay) {
        super(imageView);
        this.overlay = overlay;
    }

    @Override
    public void handle() {
        overlay.setVisibility(TransferManager.getInstance().findTask("image", message.info.msgId) != null ? View.VISIBLE : View.GONE);
        // Passes on whatever the overlay state, so the chain goes on in every case.
        passOn();
    }
}
