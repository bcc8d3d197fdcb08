/*
 * Shows each observed notice as an alert built from its title and content.
 */
package jd.jszt.jimui.activity;

import androidx.lifecycle.Observer;

import jd.jszt.chatmodel.http.model.AlertInfo;

final class ChattingNoticeObserver implements Observer<AlertInfo.Notice> {
    final ActivityChatting chatting;

    ChattingNoticeObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(AlertInfo.Notice notice) {
        // Expects a non-null notice, because title and content are read without a check.
        chatting.layoutHelper.showAlert(notice.title, notice.content);
    }
}
