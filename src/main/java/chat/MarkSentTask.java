/*
 * Marks one message as sent on the worker thread. It swaps in a refreshed copy of the entry,
 * rewrites its type and state, stamps the send time on content messages and requests a throttled
 * republish; an unknown id changes nothing.
 */
package chat;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;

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
            // The direction is kept: outgoing types get state code 1 and others 2, each composed
            // with main type 10.
            int stateCode = MessageTypeUtil.isOutgoing(chatMessage.info.type) ? 1 : 2;

            chatMessage.info.type = MessageTypeUtil.compose(10, stateCode);
            chatMessage.info.state = 2;
            if (chatMessage instanceof ContentMessage) {
                ((ContentMessage) chatMessage).sentTime = sentTime;
            }
            owner.dispatchRefresh(false);
        }
    }
}
