/*
 * Sets the preview's fake photo view scaleY from each animated Float, so vertical scale animates
 * apart from horizontal scale.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class ScaleYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;

    ScaleYUpdateListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        preview.fakePhotoView.setScaleY((float) animator.getAnimatedValue());
    }
}
