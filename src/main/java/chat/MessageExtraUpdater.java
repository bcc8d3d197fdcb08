package chat;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.VideoBean;

/**
 * Writes the text and both sizes onto a VideoBean found for messageId. Other types and unknown ids
 * are left as they are, but dispatchRefresh with false still runs.
 */
final class MessageExtraUpdater implements Runnable {
    final MessageListLiveData store;
    final String messageId;
    final String text;
    final int extraA;
    final int extraB;

    MessageExtraUpdater(MessageListLiveData store, String messageId, String arg, int extraA, int extraB) {
        this.store = store;
        this.messageId = messageId;
        this.text = arg;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    @Override
    public final void run() {
        ChatMessage message = store.refreshMessage(messageId);
        if (message instanceof VideoBean) {
            VideoBean video = (VideoBean) message;
            video.thumbPath = text;
            video.width = extraA;
            video.height = extraB;
        }
        store.dispatchRefresh(false);
    }
}
