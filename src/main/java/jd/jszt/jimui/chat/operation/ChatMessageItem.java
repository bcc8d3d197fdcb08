/*
 * Publishes each chat message operation to observers as a successful Result wrapping an
 * OperationState.
 */
package jd.jszt.jimui.chat.operation;

import androidx.lifecycle.LiveData;

import chat.Result;

/**
 * The latest operation on the chat's messages, for the chat screen.
 */
public final class ChatMessageItem extends LiveData<Result<OperationState>> {

    public void update(String messageId, String toastMessage, String type, boolean needToast) {
        // setValue must run on the main thread; messageId becomes the state's action field.
        setValue(Result.success(new OperationState(messageId, toastMessage, type, needToast)));
    }
}
