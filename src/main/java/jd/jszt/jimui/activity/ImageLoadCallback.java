/*
 * Takes the result of loading the preview's initial image and puts it into the fake photo view.
 * Bitmaps whose file reports a 90 or 270 degree rotation are rotated first. Success and failure
 * both count down the preview's loadLatch, but cancellation does not, so the latch is released
 * only when a result or failure arrives. showDrawable holds the same steps as onLoaded.
 */
package jd.jszt.jimui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.jimtraffic.util.ImageUtils;
import jd.jszt.utils.image.LoadCallback;

final class ImageLoadCallback implements LoadCallback {
    final ActivityImagePreview preview;
    final String path;

    ImageLoadCallback(ActivityImagePreview activity, String imagePath) {
        preview = activity;
        path = imagePath;
    }

    @Override
    public final void onLoaded(Object result) {
        Drawable drawable = (Drawable) result;
        // The latch is counted down before the image is set, so a thread waiting on it may resume
        // before the view shows the drawable.
        preview.loadLatch.countDown();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int degree = ImageUtils.getRotateDegree(path);
            // Only 90 and 270 take the rotate path; any other degree, including 0 and 180, shows
            // the drawable unchanged.
            boolean rotated = degree == 90 || degree == 270;
            if (rotated) {
                // The initial item's width and height, truncated to int, go along with the degree.
                // A null result falls back to the unrotated drawable.
                Bitmap rotateBitmap = ImageUtils.rotateBitmap(bitmap, degree, (int) ((FileContent) preview.initItem).width, (int) ((FileContent) preview.initItem).height);
                if (rotateBitmap != null) {
                    preview.fakePhotoView.setImageBitmap(rotateBitmap);
                } else {
                    preview.fakePhotoView.setImageDrawable(drawable);
                }
            } else {
                preview.fakePhotoView.setImageDrawable(drawable);
            }
        } else {
            // Drawables that are not BitmapDrawables, including null, are shown as they are.
            preview.fakePhotoView.setImageDrawable(drawable);
        }
    }

    /**
     * Repeats onLoaded's steps on an already cast drawable: count down the latch, then show it,
     * rotated for 90 or 270 degrees.
     */
    private void showDrawable(Drawable drawable) {
        preview.loadLatch.countDown();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int degree = ImageUtils.getRotateDegree(path);
            boolean rotated = degree == 90 || degree == 270;
            if (rotated) {
                Bitmap rotateBitmap = ImageUtils.rotateBitmap(bitmap, degree, (int) ((FileContent) preview.initItem).width, (int) ((FileContent) preview.initItem).height);
                if (rotateBitmap != null) {
                    preview.fakePhotoView.setImageBitmap(rotateBitmap);
                } else {
                    preview.fakePhotoView.setImageDrawable(drawable);
                }
            } else {
                preview.fakePhotoView.setImageDrawable(drawable);
            }
        } else {
            preview.fakePhotoView.setImageDrawable(drawable);
        }
    }

    @Override
    public final void onLoadCancelled() {

    }

    @Override
    public final void onLoadFailed() {
        // Failure only releases the latch; the fake photo view keeps whatever it showed before.
        preview.loadLatch.countDown();
    }
}
