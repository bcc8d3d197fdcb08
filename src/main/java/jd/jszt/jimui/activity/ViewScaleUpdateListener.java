/*
 * Scales any View evenly on both axes during an animation, using the animator's Float value for
 * scaleX and scaleY.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final View view;

    ViewScaleUpdateListener(ActivityImagePreview activity, View targetView) {
        preview = activity;
        view = targetView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The value is read once, so both axes get the same number from one frame.
        float scale = (float) animator.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
