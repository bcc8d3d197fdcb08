/*
 * Shows the overdue dialog on every failure body update; the body, which may be null, is never
 * read.
 */
package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure.FailureBody;

final class ChattingRefreshObserver implements Observer<FailureBody> {
    final ActivityChatting chatting;

    ChattingRefreshObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(@Nullable FailureBody data) {
        chatting.showOverdueDialog();
    }
}
