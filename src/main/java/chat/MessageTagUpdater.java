package chat;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.VideoBean;

/**
 * Sets the tag only when the message for messageId is a VideoBean. dispatchRefresh is called with
 * false in every case, including when nothing matches.
 */
final class MessageTagUpdater implements Runnable {
    final MessageListLiveData store;
    final String messageId;
    final String tag;

    MessageTagUpdater(MessageListLiveData store, String messageId, String messageIdTo) {
        this.store = store;
        this.messageId = messageId;
        this.tag = messageIdTo;
    }

    @Override
    public final void run() {
        ChatMessage message = store.refreshMessage(messageId);
        if (message instanceof VideoBean) {
            ((VideoBean) message).tag = tag;
        }
        store.dispatchRefresh(false);
    }
}
