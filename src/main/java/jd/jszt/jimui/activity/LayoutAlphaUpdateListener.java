/*
 * Fades a PreviewLayout's overlay during an animation, handing every animated value to
 * setOverlayAlpha unchanged. The animator has to yield Integer values for the cast to succeed.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import jd.jszt.jimui.widget.PreviewLayout;

final class LayoutAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PreviewLayout layout;

    LayoutAlphaUpdateListener(ActivityImagePreview activity, PreviewLayout previewLayout) {
        preview = activity;
        layout = previewLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        layout.setOverlayAlpha((int) animator.getAnimatedValue());
    }
}
