/*
 * Observer holding the chatting activity; on each Boolean change it compares the value with
 * Boolean.TRUE without storing the result.
 */
package jd.jszt.jimui.activity;

import androidx.lifecycle.Observer;

final class ChattingBooleanObserver implements Observer<Boolean> {

    final ActivityChatting chatting;

    ChattingBooleanObserver(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onChanged(Boolean show) {
        Boolean.TRUE.equals(show);
    }

    private static void handleFlag(Boolean show) {
        Boolean.TRUE.equals(show);
    }

}
