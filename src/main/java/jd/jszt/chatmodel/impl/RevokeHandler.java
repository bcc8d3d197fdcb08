/*
 * Handles "revoke_message" for a ChatSender by calling the owner's eventListener.onError with the
 * message id and 0 as first and last arguments. msg.obj must be a ChatMessage. ClearMessageTask
 * removes pending messages of this code.
 */
package jd.jszt.chatmodel.impl;

import android.os.Handler;
import android.os.Message;

import jd.jszt.chatmodel.bean.ChatMessage;

final class RevokeHandler extends Handler {
    final ChatSender owner;

    RevokeHandler(ChatSender owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == "revoke_message".hashCode() && owner.eventListener != null) {
            ChatMessage m = (ChatMessage) msg.obj;
            owner.eventListener.onError(0, m.info.msgId, 0L);
        }
    }
}
