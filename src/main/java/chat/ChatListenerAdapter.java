/*
 * A send callback that passes each non-null message to the owner's messageStore and does nothing
 * on clear events.
 */
package chat;

import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.chatmodel.bean.ChatMessage;

final class ChatListenerAdapter implements SendCallback {
    final ChatViewModel owner;

    ChatListenerAdapter(ChatViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(ChatMessage message) {
        // A null message is dropped before it reaches the store.
        if (message != null) {
            this.owner.messageStore.updateMessage(message);
        }
    }

    @Override
    public final void onClear() {
    }
}
