/*
 * Observes emoji list responses and passes each one, possibly null, to the smiley view model's
 * splitEmojiLists without checking it first.
 */
package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import jd.jszt.chatmodel.http.response.EmojiListResponse;

final class ChattingCardObserver implements Observer<EmojiListResponse> {
    final ActivityChatting chatting;

    ChattingCardObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(@Nullable EmojiListResponse data) {
        chatting.smileyViewModel.splitEmojiLists(data);
    }
}
