package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.response.EmojiListResponse;

/**
 * Runnable that passes the captured event args to the owner's listener.onChatEvent.
 */
final class GroupCallTask implements Runnable {
    final EmojiListResponse args;
    final MainThreadCallback owner;

    GroupCallTask(MainThreadCallback owner, EmojiListResponse args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        owner.listener.onStatusData(args);
    }
}
