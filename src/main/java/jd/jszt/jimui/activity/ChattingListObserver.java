/*
 * On each quick entry list update, passes the list, null included, to setQuickEntries and then
 * asks the chat view model to hide typing.
 */
package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;

import jd.jszt.chatmodel.http.model.QuickEntryConfig.QuickEntry;

final class ChattingListObserver implements Observer<List<QuickEntry>> {
    final ActivityChatting chatting;

    ChattingListObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(@Nullable List<QuickEntry> entries) {
        chatting.setQuickEntries(entries);
        chatting.chatViewModel.hideTyping();
    }
}
