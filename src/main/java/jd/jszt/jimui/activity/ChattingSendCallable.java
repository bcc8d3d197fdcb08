/*
 * Sends the bottom view's pending text when there is any: it returns TRUE after sendPending and
 * FALSE when the text is null or empty. It is declared as a raw Callable, so the Boolean comes
 * back typed as Object.
 */
package jd.jszt.jimui.activity;

import android.text.TextUtils;

import java.util.concurrent.Callable;

final class ChattingSendCallable implements Callable {

    final ActivityChatting chatting;

    ChattingSendCallable(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    private Boolean sendPendingMessage() {
        // 若有暂存的消息，则将其发送

        if (TextUtils.isEmpty(chatting.chatBottomView.getPendingText())) {
            return Boolean.FALSE;
        }

        chatting.chatBottomView.sendPending();
        return Boolean.TRUE;
    }

    @Override
    public final Object call() throws Exception {
        if (TextUtils.isEmpty(chatting.chatBottomView.getPendingText())) {
            return Boolean.FALSE;
        }

        chatting.chatBottomView.sendPending();
        return Boolean.TRUE;
    }

}
