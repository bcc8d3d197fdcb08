/*
 * Drives an image preview's closing animation with one bitmap and one PhotoView. When the
 * animation starts, a scaled copy of the bitmap is shown in the photo view; when it ends, the
 * preview activity is finished.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.graphics.Bitmap;

import jd.jszt.common.image.ImageLoader;
import uk.co.senab.photoview.PhotoView;

final class BitmapAnimatorListener implements Animator.AnimatorListener {
    final ActivityImagePreview preview;
    final Bitmap bitmap;
    final PhotoView photoView;

    BitmapAnimatorListener(ActivityImagePreview activity, Bitmap bitmapToUse, PhotoView view) {
        preview = activity;
        bitmap = bitmapToUse;
        photoView = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // The bitmap is scaled to the preview's imageWidth and imageHeight before it is shown,
        // rather than displayed at its own size.
        Bitmap b = ImageLoader.getInstance().scaleBitmap(preview, bitmap, preview.imageWidth, preview.imageHeight);
        photoView.setImageBitmap(b);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Any exception from finish is swallowed, so the end callback never throws it.
        try {
            preview.finish();
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
