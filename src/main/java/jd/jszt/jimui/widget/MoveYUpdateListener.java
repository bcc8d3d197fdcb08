/*
 * Update listener for the reset animation along Y. Each frame it writes the animator's value to
 * PreviewLayout.dragY and moves every child to that Y, so the field and the views stay in step.
 */
package jd.jszt.jimui.widget;

import android.animation.ValueAnimator;

/**
 * Moves the children back along Y as the reset runs.
 */
final class MoveYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PreviewLayout layout;
    final ValueAnimator animator;

    MoveYUpdateListener(PreviewLayout layout, ValueAnimator animator) {
        this.layout = layout;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator; any other value type throws ClassCastException.
        layout.dragY = (float) animator.getAnimatedValue();
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setY(layout.dragY);
        }
    }
}
