/*
 * When load-more fires, it asks the view model to retry the last message; if that returns false,
 * loading ends at once so the list doesn't stay in its loading state.
 */
package jd.jszt.jimui.activity;

import jd.jszt.jimui.widget.pullandloadmore.PullAndLoadMoreRecyclerView;

final class ChattingLoadMoreListener implements PullAndLoadMoreRecyclerView.LoadMoreListener {

    final ActivityChatting chatting;

    ChattingLoadMoreListener(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onLoadMore() {
        if (!chatting.chatViewModel.retryLastMessage()) {
            chatting.chatList.finishLoading();
        }
    }

}
