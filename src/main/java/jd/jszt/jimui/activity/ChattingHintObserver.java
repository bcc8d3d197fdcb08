package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;

import jd.jszt.cservice.model.Hint;

final class ChattingHintObserver implements Observer<List<Hint<Hint.Data>>> {
    final ActivityChatting chatting;

    ChattingHintObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(@Nullable List<Hint<Hint.Data>> hints) {
        // A null list is dropped; an empty list still reaches showHints.
        if (hints != null) {
            chatting.showHints(hints);
        }
    }
}
