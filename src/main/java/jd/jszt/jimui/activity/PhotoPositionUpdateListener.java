/*
 * Moves a PhotoView in both axes while an animator runs, reading a FloatPair each frame and
 * applying its first value as x and its second as y. The animator must produce FloatPair values or
 * the cast fails.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import jd.jszt.jimui.widget.FloatPair;
import uk.co.senab.photoview.PhotoView;

final class PhotoPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PhotoView photoView;

    PhotoPositionUpdateListener(ActivityImagePreview activity, PhotoView view) {
        this.preview = activity;
        this.photoView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        FloatPair floatPair = (FloatPair) animator.getAnimatedValue();
        photoView.setX(floatPair.getFirst());
        photoView.setY(floatPair.getSecond());
    }
}
