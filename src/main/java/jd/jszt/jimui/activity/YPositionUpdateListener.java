/*
 * Moves the preview's fake photo view vertically, setting its y to each animated Float; its x is
 * untouched.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class YPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;

    YPositionUpdateListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        preview.fakePhotoView.setY((float) animator.getAnimatedValue());
    }
}
