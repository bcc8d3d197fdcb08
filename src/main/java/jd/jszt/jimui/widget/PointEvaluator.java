/*
 * Linear interpolation of a FloatPair, for a ValueAnimator that moves a point.
 */
package jd.jszt.jimui.widget;

import android.animation.TypeEvaluator;

/**
 * Moves a point in a straight line: each coordinate goes from start to end by the fraction.
 */
public final class PointEvaluator implements TypeEvaluator<FloatPair> {
    @Override
    public FloatPair evaluate(float fraction, FloatPair start, FloatPair end) {
        // Example: start (0, 10), end (100, 20) and fraction 0.25 give (25, 12.5); a new pair is
        // allocated for every frame.
        return new FloatPair(start.getFirst() + fraction * (end.getFirst() - start.getFirst()),
                start.getSecond() + fraction * (end.getSecond() - start.getSecond()));
    }
}
