/*
 * Fades the album's mask while an animator runs by copying each animated Integer into the alpha of
 * the mask view's background drawable, so the animator must produce Integer values.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class BackgroundAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AlbumSlideInRunnable owner;

    BackgroundAlphaUpdateListener(AlbumSlideInRunnable runnable) {
        owner = runnable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int alpha = (int) valueAnimator.getAnimatedValue();
        owner.album.maskView.getBackground().setAlpha(alpha);
    }
}
