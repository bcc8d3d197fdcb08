/*
 * Turns a downward drag at the top of the list into a damped pull: the list is shifted down and
 * the header grown by the same offset, up to the header height, and lifting the finger after a
 * pull asks the owner to animate to the loading position.
 */
package jd.jszt.jimui.widget.pullandloadmore;

import android.view.MotionEvent;
import android.view.View;

final class RefreshTouchListener implements View.OnTouchListener {
    final PullAndLoadMoreRecyclerView owner;
    /**
     * 是否可拖动
     */
    boolean dragStarted = false;
    boolean wasAtTop = false;
    float downY = -1;
    float lastY = -1;

    RefreshTouchListener(PullAndLoadMoreRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Swallows every touch while a refresh runs.
        if (owner.refreshing)
            return true;

        if (owner.loadMoreEnabled) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (owner.isAtTop()) {
                    // 记录首次获取到的Y坐标
                    if (!dragStarted) {
                        dragStarted = true;
                        downY = event.getY();
                    }
                    lastY = event.getY();// 获取Y坐标

                    float distance = lastY - downY;
                    if (distance <= 0) {
                        // Moving up from where the drag began: if the touch started at the top the
                        // list scrolls normally, otherwise the event is consumed.
                        return wasAtTop ? false : dragStarted;
                    }
                    // Damped offset: with measuredHeight 1500 and a 300px drag, the interpolator
                    // gives 1 - 0.8^10 ≈ 0.89, so 300 * 0.89 / 3 ≈ 89px.
                    int heightOffset =
                            (int) (distance * owner.interpolator.getInterpolation(distance
                                    / owner.measuredHeight) / 3);
                    // Past the header height the offset stays at its last value, but the move is
                    // still consumed.
                    if (heightOffset <= owner.headerHeight) {
                        wasAtTop = false;
                        owner.header.setState(PullRefreshViewHeader.STATE_LOADING);
                        owner.recyclerView.setTranslationY(heightOffset);
                        owner.header.getLayoutParams().height = (int) (heightOffset + 0.5F);
                        owner.header.requestLayout();
                    }
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragStarted = false;
                downY = -1;
                wasAtTop = owner.isAtTop();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only a drag that moved the list and passed through the owner triggers the return
                // animation.
                if (dragStarted && owner.touchIntercepted) {
                    int recyclerViewOffset = (int) owner.recyclerView.getTranslationY();
                    if (recyclerViewOffset > 0) {
                        owner.animateToHeader(recyclerViewOffset);
                    }
                }
                downY = -1;
                dragStarted = false;
            }
        }
        return false;
    }
}
