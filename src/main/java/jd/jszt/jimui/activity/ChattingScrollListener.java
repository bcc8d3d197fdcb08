/*
 * Adds vertical scroll deltas to the activity's pageCounter and shows the jump-to-bottom button
 * while the absolute total exceeds one screen height.
 */
package jd.jszt.jimui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.net.DensityUtil;

final class ChattingScrollListener extends RecyclerView.OnScrollListener {

    final ActivityChatting chatting;

    ChattingScrollListener(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //累计滚动距离，超过阈值则显示到底部按钮
        chatting.pageCounter += dy;
        // Example: on a 1920 px screen, scrolling up 2000 px leaves -2000, so the button shows;
        // scrolling back 100 px gives -1900 and hides it.
        if (Math.abs(chatting.pageCounter) > DensityUtil.getScreenHeight(chatting)) {
            chatting.scrollBottomButton.setVisibility(View.VISIBLE);
        } else {
            chatting.scrollBottomButton.setVisibility(View.GONE);
        }
    }

}
