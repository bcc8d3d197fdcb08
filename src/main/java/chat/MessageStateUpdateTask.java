package chat;

import jd.jszt.chatmodel.data.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;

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
        ChatMessage message = MessageListLiveData.access$3700(this.owner, this.msgId);
        if (message != null) {
            // Only state 2 rewrites msgType. The flagged bit is read before compose replaces the
            // whole value.
            if (this.messageState == 2) {
                // Rebuild the message type, keeping whether it was flagged
                boolean flagged = MessageTypeUtil.isFlagged(message.info.msgType);
                int typeFlag = flagged ? 1 : 2;
                message.info.msgType = MessageTypeUtil.compose(10, typeFlag);
            }

            // The time is stored into mid on every state update, not just when the state is 2.
            message.info.mid = this.msgTime;
            message.info.msgState = this.messageState;

            MessageListLiveData.access$2400(this.owner, false);
        }
    }
}
