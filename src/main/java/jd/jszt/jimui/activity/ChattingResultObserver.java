/*
 * Reports the outcome of a chat operation. A failure becomes a short toast of the error message. A
 * success may show its own toast and then drops the operation's action.
 */
package jd.jszt.jimui.activity;

import androidx.lifecycle.Observer;

import chat.Result;
import jd.jszt.jimui.chat.operation.OperationState;
import jd.jszt.jimui.util.ToastUtils2;

final class ChattingResultObserver implements Observer<Result<OperationState>> {
    final ActivityChatting chatting;

    ChattingResultObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(Result<OperationState> result) {
        // On failure dropMessage is not called.
        if (result.isFailure()) {
            ToastUtils2.showShort(chatting, result.error.getMessage());
            return;
        }

        OperationState data = result.value;
        if (data.needToast) {
            ToastUtils2.showShort(chatting, data.toastMessage);
        }
        // dropMessage runs whether or not a toast was shown.
        chatting.chatViewModel.dropMessage(data.action);
    }
}
