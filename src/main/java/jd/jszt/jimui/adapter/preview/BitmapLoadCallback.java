/*
 * Applies a finished image load to a preview page, but only while the pager's current message
 * still has the id this callback was tagged with, so results for pages already swiped away are
 * dropped. A bitmap drawable whose source reports a 90 or 270 degree rotation is redrawn through
 * ImageUtils.rotateBitmap at the item's width and height. Every other drawable is set unchanged.
 * The PreviewHandler and the adapter's private reload methods create it for full-scale loads of
 * local files.
 */
package jd.jszt.jimui.adapter.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.jimtraffic.util.ImageUtils;

final class BitmapLoadCallback extends ImagePreviewAdapter.TaggedCallback {
    final ImagePreviewAdapter adapter;
    final String url;
    final FileContent item;
    final ImageView imageView;

    BitmapLoadCallback(ImagePreviewAdapter adapter, String ack, String url, FileContent item, ImageView imageView) {
        // ImagePreviewAdapter.TaggedCallback is an inner class, so its constructor needs the
        // enclosing adapter instance given by this qualified super call; the ack becomes the tag
        // that getUrl returns.
        adapter.super(ack);
        this.adapter = adapter;
        this.url = url;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadFailed() {
    }

    @Override
    public final void onLoadSuccess(Object obj) {
        Drawable drawable = (Drawable) obj;
        ChatMessage message = (ChatMessage) adapter.items.get(adapter.currentPosition);
        if (TextUtils.equals(getUrl(), message.info.msgId)) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                int angle = ImageUtils.getRotateDegree(url);
                // Only quarter turns take the rotate path; an angle of 0 or 180, for example,
                // falls through to the plain drawable.
                boolean isRotated = angle == 90 || angle == 270;
                if (isRotated) {
                    Bitmap rotateBitmap = ImageUtils.rotateBitmap(bitmap, angle, (int) item.width, (int) item.height);
                    if (rotateBitmap != null) {
                        imageView.setImageBitmap(rotateBitmap);
                    } else {
                        imageView.setImageDrawable(drawable);
                    }
                } else {
                    imageView.setImageDrawable(drawable);
                }
            } else {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public final void onLoadStarted() {
    }
}
