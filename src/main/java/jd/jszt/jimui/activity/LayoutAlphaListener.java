/*
 * Animates the overlay alpha of a PreviewLayout by passing each frame's animated value straight to
 * setOverlayAlpha. The animator must produce Integer values, or the cast throws
 * ClassCastException.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import jd.jszt.jimui.widget.PreviewLayout;

final class LayoutAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PreviewLayout layout;

    LayoutAlphaListener(ActivityImagePreview activity, PreviewLayout previewLayout) {
        this.preview = activity;
        this.layout = previewLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        layout.setOverlayAlpha((int) animator.getAnimatedValue());
    }
}
