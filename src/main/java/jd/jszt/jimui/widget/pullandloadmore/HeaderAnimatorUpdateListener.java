/*
 * Drives each frame of the header animation by moving the list down and resizing the header to the
 * same animated pixel value.
 */
package jd.jszt.jimui.widget.pullandloadmore;

import android.animation.ValueAnimator;

final class HeaderAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PullAndLoadMoreRecyclerView owner;

    HeaderAnimatorUpdateListener(PullAndLoadMoreRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int animator, as built by ValueAnimator.ofInt.
        int value = (int) animation.getAnimatedValue();
        owner.recyclerView.setTranslationY(value);
        owner.header.getLayoutParams().height = value;
        owner.header.requestLayout();
    }
}
