/*
 * Keeps the list's bottom padding in step with the height of extra children laid over it, so list
 * content can scroll clear of them.
 */
package jd.jszt.jimui.widget.pullandloadmore;

import android.view.View;

import jd.jszt.common.log.Logger;

final class PaddingLayoutListener implements View.OnLayoutChangeListener {
    final PullAndLoadMoreRecyclerView owner;

    PaddingLayoutListener(PullAndLoadMoreRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int childHeight = oldBottom - oldTop;
        int newHeight = bottom - top;
        Logger.log(PullAndLoadMoreRecyclerView.TAG, "child layout change: paddingBottom=" + owner.recyclerView.getPaddingBottom()
                + ", oldHeight=" + childHeight + ", newHeight=" + newHeight);
        // Applies only the height change: a child growing from 40 to 60 pixels adds 20 to the
        // padding, and one shrinking back gives it up again.
        owner.recyclerView.setPadding(owner.recyclerView.getPaddingLeft(),
                owner.recyclerView.getPaddingTop(), owner.recyclerView.getPaddingRight(),
                owner.recyclerView.getPaddingBottom() + newHeight - childHeight);
    }
}
