/*
 * Scales a PhotoView uniformly during an animation, applying the animated Float to both scaleX and
 * scaleY so its aspect ratio stays fixed. The animator's values must be Float for the cast.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

import uk.co.senab.photoview.PhotoView;

final class PhotoScaleAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityImagePreview preview;
    final PhotoView photoView;

    PhotoScaleAnimListener(ActivityImagePreview activity, PhotoView view) {
        this.preview = activity;
        this.photoView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        photoView.setScaleX((float) valueAnimator.getAnimatedValue());
        photoView.setScaleY((float) valueAnimator.getAnimatedValue());
    }
}
