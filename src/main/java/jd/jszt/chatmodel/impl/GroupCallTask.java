package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.response.ChatEventArgsG;

/**
 * Runnable that passes the captured event args to the owner's listener.onChatEvent.
 */
final class GroupCallTask implements Runnable {
    final ChatEventArgsG args;
    final MainThreadCallback owner;

    GroupCallTask(MainThreadCallback owner, ChatEventArgsG args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        owner.listener.onStatusData(args);
    }
}
