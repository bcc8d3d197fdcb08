/*
 * Applies a new state and time to one message fetched through refreshMessage, then dispatches a
 * refresh with false. An unknown id does nothing.
 */
package chat;

import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.bean.ChatMessage;

final class MessageStateUpdateTask implements Runnable {
    final MessageListLiveData owner;
    final String msgId;
    final int messageState;
    final long msgTime;

    MessageStateUpdateTask(MessageListLiveData owner, String msgId, int messageState, long msgTime) {
        this.owner = owner;
        this.msgId = msgId;
        this.messageState = messageState;
        this.msgTime = msgTime;
    }

    @Override
    public final void run() {
        ChatMessage message = owner.refreshMessage(this.msgId);
        if (message != null) {
            // Only state 2 rewrites the type. For example, an outgoing message becomes compose(10,
            // 1) and any other message becomes compose(10, 2); every other state keeps the type.
            if (this.messageState == 2) {
                // Rebuild the message type, keeping whether it was flagged
                boolean flagged = MessageTypeUtil.isOutgoing(message.info.type);
                int typeFlag = flagged ? 1 : 2;
                message.info.type = MessageTypeUtil.compose(10, typeFlag);
            }

            // mid takes the time value passed to the constructor.
            message.info.mid = this.msgTime;
            message.info.state = this.messageState;

            owner.dispatchRefresh(false);
        }
    }
}
