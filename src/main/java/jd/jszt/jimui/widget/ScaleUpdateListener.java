/*
 * Update listener for the reset animation's scale. Each frame it stores the animator's value in
 * PreviewLayout.scale and applies it to both axes of every child, so the aspect ratio is kept.
 */
package jd.jszt.jimui.widget;

import android.animation.ValueAnimator;

/**
 * Grows the children back to full size as the reset runs.
 */
final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PreviewLayout layout;
    final ValueAnimator animator;

    ScaleUpdateListener(PreviewLayout layout, ValueAnimator animator) {
        this.layout = layout;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator; any other value type throws ClassCastException.
        layout.scale = (float) animator.getAnimatedValue();
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setScaleX(layout.scale);
            layout.getChildAt(i).setScaleY(layout.scale);
        }
    }
}
