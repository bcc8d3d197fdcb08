/*
 * Marks the message for messageId as read: a LocationBean gets its own read flag, and a
 * CardMessage gets the flag on its card when one is present. Other types and unknown ids are left
 * alone, and dispatchRefresh with false still runs.
 */
package chat;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.LocationBean;

final class MessageReadMarker implements Runnable {
    final MessageListLiveData store;
    final String messageId;

    MessageReadMarker(MessageListLiveData store, String messageId) {
        this.store = store;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        ChatMessage message = store.refreshMessage(messageId);
        if (message instanceof LocationBean) {
            ((LocationBean) message).read = true;
        } else if (message instanceof CardMessage) {
            CardMessage link = (CardMessage) message;
            if (link.card != null) {
                link.card.read = true;
            }
        }
        store.dispatchRefresh(false);
    }
}
