package chat;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ConsultSendRequest;

/**
 * Copies all four values onto a ConsultSendRequest found for messageId, and the items list is
 * stored by reference. This updater never calls dispatchRefresh afterwards.
 */
final class MessageDetailUpdater implements Runnable {
    final MessageListLiveData store;
    final String messageId;
    final String detail;
    final ArrayList items;
    final int position;
    final boolean flag;

    MessageDetailUpdater(MessageListLiveData store, String messageId, String detail, ArrayList items, int position, boolean flag) {
        this.store = store;
        this.messageId = messageId;
        this.detail = detail;
        this.items = items;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ChatMessage message = store.refreshMessage(messageId);
        if (message instanceof ConsultSendRequest) {
            ConsultSendRequest request = (ConsultSendRequest) message;
            request.detail = detail;
            request.items = items;
            request.position = position;
            request.flag = flag;
        }
    }
}
