/*
 * When scrolling stops at the top after a touch went through the owner, and no refresh is running,
 * brings the header into its loading position.
 */
package jd.jszt.jimui.widget.pullandloadmore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final PullAndLoadMoreRecyclerView owner;

    LoadMoreScrollListener(PullAndLoadMoreRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        if (owner.refreshing)
            return;
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (owner.touchIntercepted) {
                if (owner.loadMoreEnabled && owner.isAtTop()) {
                    // Offset 0 makes the header animate from fully hidden to its full height,
                    // after which loading starts.
                    owner.animateToHeader(0);
                }
            }
        }
    }
}
