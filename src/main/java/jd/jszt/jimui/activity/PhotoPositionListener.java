/*
 * Moves a PhotoView along a two-dimensional path during an animation. Each frame, the animator's
 * FloatPair supplies the view's x from its first element and its y from its second. The animator
 * must be built to produce FloatPair values.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import jd.jszt.jimui.widget.FloatPair;
import uk.co.senab.photoview.PhotoView;

final class PhotoPositionListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PhotoView photoView;

    PhotoPositionListener(ActivityImagePreview activity, PhotoView view) {
        this.preview = activity;
        this.photoView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FloatPair floatPair = (FloatPair) valueAnimator.getAnimatedValue();
        photoView.setX(floatPair.getFirst());
        photoView.setY(floatPair.getSecond());
    }
}
