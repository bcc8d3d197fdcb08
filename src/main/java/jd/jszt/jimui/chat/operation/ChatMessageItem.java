package jd.jszt.jimui.chat.operation;

import androidx.lifecycle.LiveData;

import chat.Result;

/**
 * The latest operation state of the chat's items, for the chat screen.
 */
public final class ChatMessageItem extends LiveData<Result<OperationState>> {

    public void update(String id, String value, String type, boolean started) {
        setValue(Result.success(new OperationState(id, value, type, started)));
    }
}
