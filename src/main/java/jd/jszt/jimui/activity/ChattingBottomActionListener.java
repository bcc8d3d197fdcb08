/*
 * Forwards bottom-bar actions to the chatting view model: a send click calls showTyping, sending
 * text calls sendText with the content, and the extra button calls throttledRefresh.
 */
package jd.jszt.jimui.activity;

import jd.jszt.jimui.widget.ChatBottomView;

final class ChattingBottomActionListener implements ChatBottomView.ActionListener {

    final ActivityChatting chatting;

    ChattingBottomActionListener(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onSendClick() {
        chatting.chatViewModel.showTyping();
    }

    @Override
    public final void onSendText(String content) {
        chatting.chatViewModel.sendText(content);
    }

    @Override
    public final void onExtraClick() {
        chatting.chatViewModel.throttledRefresh();
    }

}
