package chat;

import jd.jszt.chatmodel.bean.ChatMessage;

final class MessageAddTask implements Runnable {
    final MessageListLiveData store;
    final ChatMessage message;

    MessageAddTask(MessageListLiveData store, ChatMessage message) {
        this.store = store;
        this.message = message;
    }

    @Override
    public final void run() {
        // appendTimeDivider receives the previous last message before the new one is appended, so it
        // still sees the old tail.
        ChatMessage wrapped = store.prepareMessage(message);
        ChatMessage last = store.getLastMessage();
        store.appendTimeDivider(last, wrapped, MessageListLiveData.startOfToday(), store.messages);
        // The list and the id map are updated together. This is the one place where dispatchRefresh is
        // called with true.
        store.messages.add(wrapped);
        store.messagesById.put(wrapped.info.msgId, wrapped);
        store.updateTypingState(wrapped.info.type);
        store.dispatchRefresh(true);
    }
}
