/*
 * Moves a PhotoView horizontally while an animator runs, setting its x to each animated Float. Its
 * y is left as it is, and non-Float values make the cast fail.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import uk.co.senab.photoview.PhotoView;

final class PhotoXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PhotoView photoView;

    PhotoXUpdateListener(ActivityImagePreview activity, PhotoView view) {
        this.preview = activity;
        this.photoView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        photoView.setX((float) animator.getAnimatedValue());
    }
}
