/*
 * Scales a PhotoView evenly on both axes from the animator's current Float value each frame.
 * Values of any other type make the cast throw.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import uk.co.senab.photoview.PhotoView;

final class PhotoScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PhotoView photoView;

    PhotoScaleUpdateListener(ActivityImagePreview activity, PhotoView view) {
        this.preview = activity;
        this.photoView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        photoView.setScaleX((float) animator.getAnimatedValue());
        photoView.setScaleY((float) animator.getAnimatedValue());
    }
}
