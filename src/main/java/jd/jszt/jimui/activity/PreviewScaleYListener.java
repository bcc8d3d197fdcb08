/*
 * Animator update listener that sets each animated value as the vertical scale of fakePhotoView;
 * the animator must produce Float values.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class PreviewScaleYListener implements ValueAnimator.AnimatorUpdateListener
{
    final ActivityImagePreview preview;

    PreviewScaleYListener(ActivityImagePreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        preview.fakePhotoView.setScaleY(((float) animator.getAnimatedValue()));
    }
}
