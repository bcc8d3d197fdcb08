/*
 * Stores an id and one int and forwards both, unchanged, to owner.listener.onMessageTransfer each
 * time it is run.
 */
package jd.jszt.chatmodel.impl;

final class MessageTransferTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final int count;

    MessageTransferTask(MainThreadCallback owner, String conversationId, int newUnread) {
        this.owner = owner;
        id = conversationId;
        count = newUnread;
    }

    @Override
    public final void run() {
        owner.listener.onMessageTransfer(id, count);
    }
}
