/*
 * Animation update callback that copies each animated int value into the alpha of the album mask
 * view's background drawable.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

final class AlbumAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ActivityAlbum album;

    AlbumAlphaUpdateListener(ActivityAlbum album) {
        this.album = album;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an int-valued animator; a float-valued one would throw ClassCastException
        // here.
        int alpha = (int) animator.getAnimatedValue();
        Drawable background = album.maskView.getBackground();
        background.setAlpha(alpha);
    }
}
