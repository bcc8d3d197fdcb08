package jd.jszt.jimui.activity;

import androidx.lifecycle.Observer;

import chat.Result;
import jd.jszt.jimui.model.action.ChatItem;
import jd.jszt.jimui.util.ToastUtils;

final class ChattingResultObserver implements Observer<Result<ChatItem>> {
    final ActivityChatting chatting;

    ChattingResultObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(Result<ChatItem> result) {
        // On failure only the error message is toasted and no action runs.
        if (result.isFailure()) {
            ToastUtils.showToast(chatting, result.error.getMessage());
            return;
        }

        ChatItem data = result.value;
        // On success the toast is optional, but the action is always handled.
        if (data.needToast) {
            ToastUtils.showToast(chatting, data.toastMessage);
        }
        chatting.chatViewModel.handleAction(data.action);
    }
}
