/*
 * Resets one message's transfer state to zero and dispatches a refresh with false.
 */
package chat;

import jd.jszt.chatmodel.bean.ChatMessage;

final class MessageTransferResetTask implements Runnable {
    final MessageListLiveData owner;
    final String msgId;
    final int transferState;

    MessageTransferResetTask(MessageListLiveData owner, String msgId) {
        this.owner = owner;
        this.msgId = msgId;
        this.transferState = 0;
    }

    @Override
    public final void run() {
        ChatMessage message = owner.refreshMessage(this.msgId);
        // An id that refreshMessage cannot resolve leaves everything unchanged, with no refresh.
        if (message != null) {
            // Reset transfer state to 0
            message.info.transferState = this.transferState;

            owner.dispatchRefresh(false);
        }
    }
}
