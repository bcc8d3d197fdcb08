/*
 * When the show animation starts, the album's mask view is made visible, reached through the
 * AlbumSlideInRunnable owner, so the mask is there from the first frame.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class PreviewShowAnimatorListener extends AnimatorListenerAdapter
{
    final AlbumSlideInRunnable owner;

    PreviewShowAnimatorListener(AlbumSlideInRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
        super.onAnimationStart(animator);
        owner.album.maskView.setVisibility(View.VISIBLE);
    }
}
