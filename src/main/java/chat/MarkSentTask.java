package chat;

import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.message.ContentMessage;
import jd.jszt.chatmodel.util.MessageTypeUtil;

/**
 * Sets status 2 and rebuilds the state with code 10, keeping the direction: outgoing gives 1,
 * otherwise 2.
 */
final class MarkSentTask implements Runnable {

    final MessageListLiveData owner;
    final String messageId;
    final long sentTime;

    MarkSentTask(MessageListLiveData owner, String messageId, long sentTime) {
        this.owner = owner;
        this.messageId = messageId;
        this.sentTime = sentTime;
    }

    @Override
    public final void run() {
        ChatMessage chatMessage = owner.refreshMessage(messageId);
        if (chatMessage != null) {
            int stateCode = MessageTypeUtil.isOutgoing(chatMessage.header.state) ? 1 : 2;

            chatMessage.header.state = MessageTypeUtil.buildState(10, stateCode);
            chatMessage.header.status = 2;
            // Only ContentMessage carries a sent time.
            if (chatMessage instanceof ContentMessage) {
                ((ContentMessage) chatMessage).sentTime = sentTime;
            }
            owner.dispatchRefresh(false);
        }
    }
}
