/*
 * Applies one progress value to several messages in a single worker-thread pass. Each known id is
 * refreshed, and publishing happens once after the loop, so a batch yields at most one throttled
 * refresh.
 */
package chat;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ChatMessage;

final class UpdateProgressBatchTask implements Runnable {

    final MessageListLiveData owner;
    final ArrayList messageIds;
    final int progress;

    UpdateProgressBatchTask(MessageListLiveData owner, ArrayList messageIds, int progress) {
        this.owner = owner;
        this.messageIds = messageIds;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // A null or empty id list does nothing, not even a refresh; unknown ids inside a batch are
        // skipped.
        if (messageIds != null && !messageIds.isEmpty()) {
            for (Object msgId : messageIds) {
                ChatMessage target = owner.refreshMessage((String) msgId);
                if (target != null) {
                    target.info.progress = progress;
                }
            }
            owner.dispatchRefresh(false);
        }
    }
}
