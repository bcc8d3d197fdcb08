/*
 * Sets a file message's thumbnail path and dispatches a refresh with false.
 */
package chat;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;

final class ThumbPathUpdateTask implements Runnable {
    final MessageListLiveData owner;
    final String msgId;
    final String thumbPath;

    ThumbPathUpdateTask(MessageListLiveData owner, String msgId, String thumbPath) {
        this.owner = owner;
        this.msgId = msgId;
        this.thumbPath = thumbPath;
    }

    @Override
    public final void run() {
        ChatMessage message = owner.refreshMessage(this.msgId);
        // The found message must be a FileContent, or the cast throws; an unknown id skips the
        // update.
        if (message != null) {
            ((FileContent) message).thumbPath = this.thumbPath;
            owner.dispatchRefresh(false);
        }
    }
}
