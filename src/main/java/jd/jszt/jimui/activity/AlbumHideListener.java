/*
 * Animator listener that sets the album mask view to GONE once the animation ends, so the mask no
 * longer takes layout space or receives touches.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AlbumHideListener extends AnimatorListenerAdapter {
    final ActivityAlbum album;

    AlbumHideListener(ActivityAlbum album) {
        this.album = album;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        album.maskView.setVisibility(View.GONE);
    }
}
