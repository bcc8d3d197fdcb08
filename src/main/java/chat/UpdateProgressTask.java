/*
 * Sets the progress of one message on its refreshed copy and requests a throttled republish; an
 * unknown id changes nothing.
 */
package chat;

import jd.jszt.chatmodel.bean.ChatMessage;

final class UpdateProgressTask implements Runnable {

    final MessageListLiveData owner;
    final String messageId;
    final int progress;

    UpdateProgressTask(MessageListLiveData owner, String messageId, int progress) {
        this.owner = owner;
        this.messageId = messageId;
        this.progress = progress;
    }

    @Override
    public final void run() {
        final ChatMessage target = owner.refreshMessage(messageId);
        if (target != null) {
            target.info.progress = progress;
            owner.dispatchRefresh(false);
        }
    }
}
