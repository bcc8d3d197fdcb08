/*
 * Passes each observed title state, possibly null, straight to onKickedOut, so every update
 * reaches that handler.
 */
package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import chat.TitleState;

final class ChattingStatusObserver implements Observer<TitleState> {
    final ActivityChatting chatting;

    ChattingStatusObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(@Nullable TitleState title) {
        chatting.onKickedOut(title);
    }
}
