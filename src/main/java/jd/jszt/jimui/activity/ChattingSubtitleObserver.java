/*
 * Forwards each observed subtitle string, which may be null, unchanged to the chat screen's
 * setSubtitle.
 */
package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

final class ChattingSubtitleObserver implements Observer<String> {
    final ActivityChatting chatting;

    ChattingSubtitleObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(@Nullable String title) {
        chatting.setSubtitle(title);
    }
}
