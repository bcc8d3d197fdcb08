/*
 * Runnable wrapper that lets the lifecycle helper's show call be posted and run later.
 */
package jd.jszt.jimui.activity;

final class ChattingScrollRunnable implements Runnable {
    final ActivityChatting chatting;

    ChattingScrollRunnable(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void run() {
        chatting.lifecycleHelper.show();
    }
}
