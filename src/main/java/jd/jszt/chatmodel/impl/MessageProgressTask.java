/*
 * Captures a conversation id, a long time and an int count, and when run forwards them in that
 * order to owner.listener.onMessageProgress.
 */
package jd.jszt.chatmodel.impl;

final class MessageProgressTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final long time;

    final int index;

    MessageProgressTask(MainThreadCallback owner, String conversationId, long beforeTime, int count) {
        this.owner = owner;
        id = conversationId;
        time = beforeTime;
        index = count;
    }

    @Override
    public final void run() {
        owner.listener.onMessageProgress(id, time, index);
    }
}
