/*
 * Updates a PreviewLayout's overlay alpha on each animation frame from the animator's current
 * value. Values must be Integers, since the cast fails on any other type.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import jd.jszt.jimui.widget.PreviewLayout;

final class LayoutAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PreviewLayout layout;

    LayoutAlphaUpdater(ActivityImagePreview activity, PreviewLayout previewLayout) {
        this.preview = activity;
        this.layout = previewLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        layout.setOverlayAlpha((int) animator.getAnimatedValue());
    }
}
