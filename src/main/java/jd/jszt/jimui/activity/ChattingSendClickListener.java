/*
 * Click listener that asks the chatting view model to show typing; the click sends no message
 * itself.
 */
package jd.jszt.jimui.activity;

import android.view.View;

final class ChattingSendClickListener implements View.OnClickListener {

    final ActivityChatting chatting;

    ChattingSendClickListener(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onClick(View v) {
        chatting.chatViewModel.showTyping();
    }

}
