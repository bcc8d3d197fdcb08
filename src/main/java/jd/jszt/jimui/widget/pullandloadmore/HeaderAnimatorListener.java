/*
 * Starts loading on the owning list once the header's return animation runs to its end, and skips
 * it when the animation was cancelled.
 */
package jd.jszt.jimui.widget.pullandloadmore;

import android.animation.Animator;

// 头部View的动画事件监听
final class HeaderAnimatorListener implements Animator.AnimatorListener {
    final PullAndLoadMoreRecyclerView owner;
    private boolean cancelled = false;

    HeaderAnimatorListener(PullAndLoadMoreRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Don't care
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Don't care
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            owner.startLoading();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Animator calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled
        // run from loading; it is never reset.
        cancelled = true;
    }
}
