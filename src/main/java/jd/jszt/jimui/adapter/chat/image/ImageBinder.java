/*
 * Binds an image message to a row. Call setMessage first, then load. load shows the overlay when
 * an "image" transfer task exists for the message id. It then displays the best available source,
 * centre-cropped, with an error picture if loading fails.
 */
package jd.jszt.jimui.adapter.chat.image;

import android.view.View;
import android.widget.ImageView;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;
import jd.jszt.net.FileUtils;

/**
 * Shows an image message in its row: the file on this device, else its thumbnail file, else its
 * URL. The overlay over the image shows while the message's download runs.
 */
public final class ImageBinder {
    private final ImageView imageView;
    private final View overlay;
    private FileContent message;

    public ImageBinder(ImageView imageView, View overlay) {
        this.imageView = imageView;
        this.overlay = overlay;
    }

    public void setMessage(FileContent message) {
        this.message = message;
    }

    public void load() {
        // Checked on every load so a recycled row shows the overlay only while a task exists for
        // this message's id.
        overlay.setVisibility(TransferManager.getInstance().findTask("image", message.info.msgId) != null ? View.VISIBLE : View.GONE);
        // Prefers the full local file, then the thumbnail file, then the URL. A message with only
        // its thumbnail on disk shows thumbPath.
        String source = FileUtils.exists(message.localPath) ? message.localPath
                : FileUtils.exists(message.thumbPath) ? message.thumbPath : message.url;
        ImageLoader.getInstance().displayImage(source, imageView, new ImageOptions().centerCrop().setErrorImage(R.drawable.jim_ui_image_msg_error));
    }
}
