/*
 * Sets a message's state and transfer state together, then dispatches a refresh with false.
 */
package chat;

import jd.jszt.chatmodel.bean.ChatMessage;

final class MessageStatusUpdateTask implements Runnable {
    final MessageListLiveData owner;
    final String msgId;
    final int msgState;
    final int transferState;

    MessageStatusUpdateTask(MessageListLiveData owner, String msgId, int msgState, int transferState) {
        this.owner = owner;
        this.msgId = msgId;
        this.msgState = msgState;
        this.transferState = transferState;
    }

    @Override
    public final void run() {
        ChatMessage message = owner.refreshMessage(this.msgId);
        // When refreshMessage returns null for an unknown id, both the update and the refresh are
        // skipped.
        if (message != null) {
            // Set both message state and transfer state
            message.info.state = this.msgState;
            message.info.transferState = this.transferState;

            owner.dispatchRefresh(false);
        }
    }
}
