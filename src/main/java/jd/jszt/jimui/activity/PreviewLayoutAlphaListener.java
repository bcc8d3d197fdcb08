/*
 * Fades the overlay of a PreviewLayout by passing each animated value to setOverlayAlpha on every
 * frame. The animator must produce Integer values, or the cast throws ClassCastException.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import jd.jszt.jimui.widget.PreviewLayout;

final class PreviewLayoutAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PreviewLayout layout;

    PreviewLayoutAlphaListener(ActivityImagePreview activity, PreviewLayout previewLayout) {
        this.preview = activity;
        this.layout = previewLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        layout.setOverlayAlpha((int) valueAnimator.getAnimatedValue());
    }
}
