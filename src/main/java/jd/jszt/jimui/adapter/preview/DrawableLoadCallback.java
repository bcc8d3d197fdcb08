/*
 * Shows a loaded image in a preview page's ImageView without checking whether that page is still
 * current; the adapter's loadImage uses it for every load it starts. A bitmap whose source reports
 * a 90 or 270 degree rotation is redrawn through ImageUtils.rotateBitmap at the item's width and
 * height. If that returns null, or for any other angle or drawable type, the drawable is set as it
 * came.
 */
package jd.jszt.jimui.adapter.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.common.image.ImageLoadCallback;
import jd.jszt.jimtraffic.util.ImageUtils;

final class DrawableLoadCallback implements ImageLoadCallback {
    final ImagePreviewAdapter adapter;
    final String url;
    final FileContent item;
    final ImageView imageView;

    DrawableLoadCallback(ImagePreviewAdapter adapter, String url, FileContent item, ImageView imageView) {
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
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int angle = ImageUtils.getRotateDegree(url);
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

    @Override
    public final void onLoadStarted() {
    }
}
