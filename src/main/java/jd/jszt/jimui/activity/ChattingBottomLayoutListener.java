/*
 * Keeps the chat list from resizing while the bottom panel changes. At the start it pins the list
 * to its current pixel height with zero weight and freezes the RecyclerView layout. At the end it
 * restores height 0, weight 1 and unfreezes, so the LinearLayout weight fills the remaining space
 * again. Both steps are skipped when chatList is null.
 */
package jd.jszt.jimui.activity;

import android.widget.LinearLayout;

import jd.jszt.jimui.widget.ChatBottomView;

final class ChattingBottomLayoutListener implements ChatBottomView.LayoutListener {

    final ActivityChatting chatting;

    ChattingBottomLayoutListener(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onPanelChangeStart() {
        // 固定列表高度并冻结布局
        if (chatting.chatList != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chatting.chatList.getLayoutParams();
            lp.height = chatting.chatList.getHeight();
            lp.weight = 0;
            chatting.chatList.getRecyclerView().setLayoutFrozen(true);
        }
    }

    @Override
    public final void onPanelChangeEnd() {
        if (chatting.chatList != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chatting.chatList.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            chatting.chatList.getRecyclerView().setLayoutFrozen(false);
        }
    }

}
