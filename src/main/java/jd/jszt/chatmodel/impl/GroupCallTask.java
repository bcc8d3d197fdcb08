package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.model.CardInfo;

/**
 * Runnable that passes the captured event args to the owner's listener.onChatEvent.
 */
final class GroupCallTask implements Runnable {
    final CardInfo args;
    final MainThreadCallback owner;

    GroupCallTask(MainThreadCallback owner, CardInfo args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        owner.listener.onChatEvent(args);
    }
}
