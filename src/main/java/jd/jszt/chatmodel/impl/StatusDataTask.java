/*
 * Stores an EmojiListResponse and, on run, passes it to owner.listener.onStatusData.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.response.EmojiListResponse;

/**
 * Runnable that passes the captured event args to the owner's listener.onChatEvent.
 */
final class StatusDataTask implements Runnable {
    final EmojiListResponse args;
    final MainThreadCallback owner;

    StatusDataTask(MainThreadCallback owner, EmojiListResponse args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        // The response reaches the listener as the same object the constructor received.
        owner.listener.onStatusData(args);
    }
}
