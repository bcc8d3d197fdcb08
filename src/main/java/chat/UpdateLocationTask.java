/*
 * Attaches or clears the card detail of one card message on the worker thread and requests a
 * throttled republish.
 */
package chat;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.data.CardContent;

final class UpdateLocationTask implements Runnable {

    final MessageListLiveData owner;
    final String messageId;
    final CardContent.CardContentDetail location;

    UpdateLocationTask(MessageListLiveData owner, String messageId, CardContent.CardContentDetail location) {
        this.owner = owner;
        this.messageId = messageId;
        this.location = location;
    }

    @Override
    public final void run() {
        ChatMessage chatMessage = owner.refreshMessage(messageId);
        if (chatMessage instanceof CardMessage) {
            CardMessage target = (CardMessage) chatMessage;
            // A non-null detail sets cardFlag 1 and wraps it in a new CardContent; null sets
            // cardFlag 2 and drops the card. Non-card entries are refreshed but not published.
            if (location != null) {
                target.info.cardFlag = 1;
                target.card = new CardContent();
                target.card.detail = location;
            } else {
                target.info.cardFlag = 2;
                target.card = null;
            }
            owner.dispatchRefresh(false);
        }
    }
}
