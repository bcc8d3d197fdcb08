/*
 * Inserts a batch of messages at the front of the owner's list, adding time dividers and indexing
 * each message by id, then dispatches a refresh with the given flag. An empty batch inserts
 * nothing but still refreshes.
 */
package chat;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;

final class PrependMessagesTask implements Runnable {
    final MessageListLiveData owner;
    final List messages;
    final boolean scrollToBottom;

    PrependMessagesTask(MessageListLiveData owner, List messages, boolean scrollToBottom) {
        this.owner = owner;
        this.messages = messages;
        this.scrollToBottom = scrollToBottom;
    }

    @Override
    public final void run() {
        int len = this.messages.size();
        // The extra half leaves room for dividers: 10 messages reserve 15 slots.
        int capacity = len + (len / 2);
        List<ChatMessage> prependedMessages = new ArrayList<>(capacity);
        long currentTime = MessageListLiveData.startOfToday();
        ChatMessage lastMessage = null;

        // Walk the list from its end, handing the previously processed message along
        for (int i = len - 1; i >= 0; i--) {
            ChatMessage currentMsg = (ChatMessage) this.messages.get(i);
            ChatMessage processedMsg = owner.prepareMessage(currentMsg);
            owner.appendTimeDivider(lastMessage, processedMsg, currentTime, prependedMessages);

            prependedMessages.add(processedMsg);
            // A repeated id overwrites the earlier index entry.
            this.owner.messagesById.put(processedMsg.info.msgId, processedMsg);

            lastMessage = processedMsg;
        }

        // Because the loop reads the input from its end, the inserted block holds it reversed:
        // input [a, b, c] becomes [c, b, a] plus any dividers.
        this.owner.messages.addAll(0, prependedMessages);
        owner.dispatchRefresh(this.scrollToBottom);
    }
}
