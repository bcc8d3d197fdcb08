/*
 * Animator update listener that sets each animated value as the horizontal scale of the preview's
 * fakePhotoView; the animator must produce Float values for the cast.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class PreviewScaleXListener implements ValueAnimator.AnimatorUpdateListener
{
    final ActivityImagePreview preview;

    PreviewScaleXListener(ActivityImagePreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        preview.fakePhotoView.setScaleX(((float) animator.getAnimatedValue()));
    }
}
