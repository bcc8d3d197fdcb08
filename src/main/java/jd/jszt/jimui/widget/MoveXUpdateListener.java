/*
 * Update listener for the reset animation along X. Each frame it writes the animator's value to
 * PreviewLayout.dragX and moves every child to that X, so the field and the views stay in step.
 */
package jd.jszt.jimui.widget;

import android.animation.ValueAnimator;

/**
 * Moves the children back along X as the reset runs.
 */
final class MoveXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PreviewLayout layout;
    final ValueAnimator animator;

    MoveXUpdateListener(PreviewLayout layout, ValueAnimator animator) {
        this.layout = layout;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator; any other value type throws ClassCastException.
        layout.dragX = (float) animator.getAnimatedValue();
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setX(layout.dragX);
        }
    }
}
