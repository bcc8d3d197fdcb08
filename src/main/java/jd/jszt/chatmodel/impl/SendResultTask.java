/*
 * Stores a card message through the chat manager with the session key, entrance and vender id,
 * plus the message id, timestamp and text. It then dispatches the message with its callback to the
 * registered ChatEventListener. A missing chat manager skips only the store; a missing listener
 * skips only the dispatch.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.servicelocator.ServiceLocator;

final class SendResultTask implements Runnable {
    final ChatSender owner;
    final CardMessage message;
    final long timestamp;
    final String text;
    final SendCallback callback;

    SendResultTask(ChatSender owner, CardMessage message, long timestamp, String text, SendCallback callback) {
        this.owner = owner;
        this.message = message;
        this.timestamp = timestamp;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (owner.chatManager != null) {
            owner.chatManager.saveMessage(owner.session.sessionKey, message.info.msgId,
                    owner.session.entrance, owner.session.venderId, timestamp, text);
        }
        ChatEventListener listener = ServiceLocator.get(ChatEventListener.class);
        if (listener != null) {
            listener.dispatch(message, callback);
        }
    }
}
