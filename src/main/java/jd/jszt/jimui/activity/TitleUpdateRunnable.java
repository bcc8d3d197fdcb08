/*
 * Delayed step of ChattingTitleDelayObserver: it puts the captured string into the chat input box,
 * then has the focus helper check its condition.
 */
package jd.jszt.jimui.activity;

final class TitleUpdateRunnable implements Runnable {
    final ChattingTitleDelayObserver outer;
    final String message;

    TitleUpdateRunnable(ChattingTitleDelayObserver outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public final void run() {
        outer.chatting.chatBottomView.setInputText(message);
        outer.chatting.focusHelper.checkCondition();
    }
}
