/*
 * Applies each animated Float to a PhotoView's scaleX and scaleY alike, so the view grows or
 * shrinks evenly. The animator must produce Float values.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import uk.co.senab.photoview.PhotoView;

final class PhotoScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PhotoView photoView;

    PhotoScaleListener(ActivityImagePreview activity, PhotoView view) {
        this.preview = activity;
        this.photoView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        photoView.setScaleX((float) animator.getAnimatedValue());
        photoView.setScaleY((float) animator.getAnimatedValue());
    }
}
