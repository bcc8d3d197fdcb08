/*
 * Sets the preview's fake photo view scaleX from each animated Float, so horizontal scale animates
 * apart from vertical scale.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class ScaleXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;

    ScaleXUpdateListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        preview.fakePhotoView.setScaleX((float) animator.getAnimatedValue());
    }
}
