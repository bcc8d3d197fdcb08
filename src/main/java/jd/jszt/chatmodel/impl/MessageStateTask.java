/*
 * Holds an id and two ints; running it calls owner.listener.onMessageState with them in
 * constructor order, the newUnread value first, then chatStatus.
 */
package jd.jszt.chatmodel.impl;

final class MessageStateTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final int first;

    final int second;

    MessageStateTask(MainThreadCallback owner, String conversationId, int newUnread, int chatStatus) {
        this.owner = owner;
        id = conversationId;
        first = newUnread;
        second = chatStatus;
    }

    @Override
    public final void run() {
        owner.listener.onMessageState(id, first, second);
    }
}
