/*
 * Passes a content message and its send callback to the registered ChatEventListener when the task
 * runs. If none is registered, nothing is dispatched.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.servicelocator.ServiceLocator;

final class ResendMessageTask implements Runnable {
    final ChatSender owner;
    final ContentMessage message;
    final SendCallback callback;

    ResendMessageTask(ChatSender owner, ContentMessage message, SendCallback callback) {
        this.owner = owner;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The listener is fetched at execution time, not when the task is queued.
        ChatEventListener l = ServiceLocator.get(ChatEventListener.class);
        if (l != null) {
            l.dispatch(message, callback);
        }
    }
}
