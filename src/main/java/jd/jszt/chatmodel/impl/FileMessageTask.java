/*
 * Sends a notification through the registered ConversationNotifier with the session id, the
 * message id and the message text. The message must be a ContentMessage, or the cast throws
 * ClassCastException.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.api.ConversationNotifier;
import jd.jszt.servicelocator.ServiceLocator;

final class FileMessageTask implements Runnable {
    final ChatSender owner;
    final ChatMessage message;
    final String sessionId;

    FileMessageTask(ChatSender owner, ChatMessage message, String sessionId) {
        this.owner = owner;
        this.message = message;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        ContentMessage cm = (ContentMessage) message;
        ServiceLocator.get(ConversationNotifier.class).sendNotification(sessionId, cm.info.msgId, cm.content);
    }
}
