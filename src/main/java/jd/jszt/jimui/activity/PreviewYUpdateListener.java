/*
 * Animator update listener that moves fakePhotoView vertically by setting each animated Float as
 * its Y position.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class PreviewYUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ActivityImagePreview preview;

    PreviewYUpdateListener(ActivityImagePreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        preview.fakePhotoView.setY(((float) animator.getAnimatedValue()));
    }
}
