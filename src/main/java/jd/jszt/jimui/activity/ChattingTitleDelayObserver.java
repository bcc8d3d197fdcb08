/*
 * Takes each non-empty observed string and, 500 ms later, has a TitleUpdateRunnable put it into
 * the chat input box.
 */
package jd.jszt.jimui.activity;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

final class ChattingTitleDelayObserver implements Observer<String> {
    final ActivityChatting chatting;

    ChattingTitleDelayObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(@Nullable String title) {
        // Null and empty strings are ignored. Each non-empty value posts its own delayed runnable,
        // so quick successive updates are applied in arrival order.
        if (!TextUtils.isEmpty(title)) {
            chatting.chatBottomView.postDelayed(
                new TitleUpdateRunnable(this, title), 500L);
        }
    }
}
