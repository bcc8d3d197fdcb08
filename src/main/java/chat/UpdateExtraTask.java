/*
 * Sets the upload progress of one file or video message, and skips all work when the stored
 * progress already equals the new value.
 */
package chat;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.VideoBean;

final class UpdateExtraTask implements Runnable {

    final MessageListLiveData owner;
    final String messageId;
    final int extra;

    UpdateExtraTask(MessageListLiveData owner, String messageId, int extra) {
        this.owner = owner;
        this.messageId = messageId;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The check reads the stored object without refreshing it, so repeated reports of the same
        // value, such as 40 then 40, cause no refresh or republish.
        ChatMessage current = owner.messagesById.get(messageId);
        if (current instanceof FileContent) {
            if (((FileContent) current).uploadProgress == extra) return;
        } else if (current instanceof VideoBean) {
            if (((VideoBean) current).uploadProgress == extra) return;
        }

        ChatMessage target = owner.refreshMessage(messageId);
        // Other message types are refreshed but not published.
        if (target instanceof FileContent) {
            ((FileContent) target).uploadProgress = extra;
            owner.dispatchRefresh(false);
        } else if (target instanceof VideoBean) {
            ((VideoBean) target).uploadProgress = extra;
            owner.dispatchRefresh(false);
        }
    }
}
