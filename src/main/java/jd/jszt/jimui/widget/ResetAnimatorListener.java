/*
 * Listens on the reset animation and calls scaleListener.onScaleEnd when it ends, if a listener is
 * set. Animator also calls onAnimationEnd after a cancel, so the listener hears both endings.
 */
package jd.jszt.jimui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the scale listener that the content is back at rest.
 */
final class ResetAnimatorListener extends AnimatorListenerAdapter {
    final PreviewLayout layout;

    ResetAnimatorListener(PreviewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (layout.scaleListener != null) {
            layout.scaleListener.onScaleEnd();
        }
    }
}
