/*
 * Moves the preview's fake photo view horizontally, setting its x to each animated Float; its y is
 * untouched.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class XPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;

    XPositionUpdateListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        preview.fakePhotoView.setX((float) animator.getAnimatedValue());
    }
}
