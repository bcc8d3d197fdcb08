/*
 * Defers the removal of one message, by id, from the owning MessageListLiveData until the runnable
 * runs.
 */
package chat;

final class MessageRemovalTask implements Runnable {
    final MessageListLiveData owner;
    final String msgId;

    MessageRemovalTask(MessageListLiveData owner, String msgId) {
        this.owner = owner;
        this.msgId = msgId;
    }

    @Override
    public final void run() {
        owner.removeMessageById(this.msgId);
    }
}
