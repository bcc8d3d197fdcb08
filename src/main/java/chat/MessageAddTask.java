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
        // access$3500 receives the previous last message before the new one is appended, so it
        // still sees the old tail.
        ChatMessage wrapped = MessageListLiveData.access$2200(store, message);
        ChatMessage last = MessageListLiveData.access$3300(store);
        MessageListLiveData.access$3500(store, last, wrapped, MessageListLiveData.access$3400(), store.messages);
        // The list and the id map are updated together. This is the one place where access$2400 is
        // called with true.
        store.messages.add(wrapped);
        store.messagesById.put(wrapped.info.msgId, wrapped);
        MessageListLiveData.access$3600(store, wrapped.info.type);
        MessageListLiveData.access$2400(store, true);
    }
}
