/*
 * Observer that forwards each title string, null included, to the chatting activity's
 * setTitleText.
 */
package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

final class ChattingTitleObserver implements Observer<String> {

    final ActivityChatting chatting;

    ChattingTitleObserver(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onChanged(@Nullable String title) {
        // 修改标题
        chatting.setTitleText(title);
    }

    private void handleTitle(@Nullable String title) {
        // 修改标题
        chatting.setTitleText(title);
    }

}
