package jd.jszt.jimui.activity;

import androidx.lifecycle.Observer;

import jd.jszt.chatmodel.http.response.NoticeResponse;

final class ChattingNoticeObserver implements Observer<NoticeResponse.Notice> {
    final ActivityChatting chatting;

    ChattingNoticeObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(NoticeResponse.Notice notice) {
        // Expects a non-null notice; only its title and content are used.
        chatting.layoutHelper.showNotice(notice.title, notice.content);
    }
}
