/*
 * Moves a PhotoView vertically while an animator runs, setting its y to each animated Float. Its x
 * is left as it is, and non-Float values make the cast fail.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import uk.co.senab.photoview.PhotoView;

final class PhotoYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PhotoView photoView;

    PhotoYUpdateListener(ActivityImagePreview activity, PhotoView view) {
        this.preview = activity;
        this.photoView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        photoView.setY((float) animator.getAnimatedValue());
    }
}
