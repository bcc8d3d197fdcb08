/*
 * Click listener that finishes the chatting activity it was built with.
 */
package jd.jszt.jimui.activity;

import android.view.View;

final class ChattingCloseListener implements View.OnClickListener {

    final ActivityChatting chatting;

    ChattingCloseListener(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onClick(View v) {
        chatting.finish();
    }

}
