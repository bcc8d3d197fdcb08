/*
 * Fades the preview's fake layout overlay by passing each animated Integer to setOverlayAlpha. The
 * animator must produce Integer values.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;

    ZoomUpdateListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        preview.fakeLayout.setOverlayAlpha((int) animator.getAnimatedValue());
    }
}
