/*
 * Asks the page to load more only on downward scrolls with positive dy. Upward scrolls and the
 * zero-delta callbacks RecyclerView sends after layout do nothing.
 */
package jd.jszt.jimui.cardlist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class PageScrollListener extends RecyclerView.OnScrollListener {
    final CardPageView page;

    PageScrollListener(CardPageView page) {
        this.page = page;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) { //向下滚动时尝试加载更多
            page.loadMoreIfNeeded();
        }
    }
}
