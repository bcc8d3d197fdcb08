/*
 * Keeps the sent ChatMessage and reports it through owner.listener.onMessageSent when run, passing
 * the same instance, not a copy.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.ChatMessage;

final class SentMessageTask implements Runnable {
    final MainThreadCallback owner;

    final ChatMessage message;

    SentMessageTask(MainThreadCallback owner, ChatMessage txtMessageParam) {
        this.owner = owner;
        message = txtMessageParam;
    }

    @Override
    public final void run() {
        owner.listener.onMessageSent(message);
    }
}
