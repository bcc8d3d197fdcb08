/*
 * Replays a list and an int to owner.listener.onMessageIds when run.
 */
package jd.jszt.chatmodel.impl;

import java.util.ArrayList;

final class MessageIdsTask implements Runnable {
    final MainThreadCallback owner;

    /**
     * Raw ArrayList, so its elements are not type-checked against the listener's
     * ArrayList<String>.
     */
    final ArrayList list;

    final int count;

    MessageIdsTask(MainThreadCallback owner, ArrayList messages, int status) {
        this.owner = owner;
        list = messages;
        count = status;
    }

    @Override
    public final void run() {
        owner.listener.onMessageIds(list, count);
    }
}
