/*
 * An animator callback that feeds each animated value to the layout's overlay alpha.
 */
package jd.jszt.jimui.widget;

import android.animation.ValueAnimator;

/**
 * Brings the background back to opaque as the reset runs.
 */
final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PreviewLayout layout;
    final ValueAnimator animator;

    AlphaUpdateListener(PreviewLayout layout, ValueAnimator animator) {
        this.layout = layout;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Reads the stored animator, not the argument; the cast needs an int-valued animator, such
        // as one from ValueAnimator.ofInt.
        layout.setOverlayAlpha((int) animator.getAnimatedValue());
    }
}
