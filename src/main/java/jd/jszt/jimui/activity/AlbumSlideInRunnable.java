/*
 * Starts the album's entry animation: a 200 ms ValueAnimator from 0 to 255 feeds
 * BackgroundAlphaUpdateListener and PreviewShowAnimatorListener, while the bottom bar slides up by
 * its own height into place.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;
import android.view.animation.TranslateAnimation;

final class AlbumSlideInRunnable implements Runnable {

    final ActivityAlbum album;

    AlbumSlideInRunnable(ActivityAlbum activityAlbum) {
        album = activityAlbum;
    }

    @Override
    public final void run() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.addUpdateListener(new BackgroundAlphaUpdateListener(this));

        animator.addListener(new PreviewShowAnimatorListener(this));

        animator.setDuration(200);//动画的持续时间，200毫秒
        animator.start();//动画启动
        // Before layout the bar's height is 0, so the stored bottomBarHeight is used; setFillAfter
        // keeps the bar at its end position.
        int height = album.bottomBar.getHeight() == 0 ? album.bottomBarHeight
                : album.bottomBar.getHeight();
        TranslateAnimation moveAnimation = new TranslateAnimation(0, 0, height, 0);
        moveAnimation.setDuration(200);
        moveAnimation.setFillAfter(true);
        album.bottomBar.startAnimation(moveAnimation);
    }
}
