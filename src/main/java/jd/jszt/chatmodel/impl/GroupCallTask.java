package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.callback.event.ChatEventArgs;

/**
 * Runnable that passes the captured event args to the owner's listener.onChatEvent.
 */
final class GroupCallTask implements Runnable {
    final ChatEventArgs args;
    final MainThreadCallback owner;

    GroupCallTask(MainThreadCallback owner, ChatEventArgs args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        owner.listener.onChatEvent(args);
    }
}
