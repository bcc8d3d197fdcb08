/*
 * Moves any View along a two-dimensional path during an animation. Each frame, a FloatPair is read
 * and its first value applied as x and its second as y. The animator must yield FloatPair values.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;
import android.view.View;

import jd.jszt.jimui.widget.FloatPair;

final class ViewPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final View view;

    ViewPositionUpdateListener(ActivityImagePreview activity, View targetView) {
        preview = activity;
        view = targetView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        FloatPair floatPair = (FloatPair) animator.getAnimatedValue();
        view.setX(floatPair.getFirst());
        view.setY(floatPair.getSecond());
    }
}
