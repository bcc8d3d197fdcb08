/*
 * When a ChatEventListener is registered, stamps the message time and stores both the time and
 * state 3 for its id in the database. It then dispatches the message to the listener with no
 * callback and reports it through the send callback. Without a listener, nothing is stored or
 * reported.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.servicelocator.ServiceLocator;

final class MessageSentTask implements Runnable {
    final ChatSender owner;
    final ChatMessage message;
    final SendCallback callback;

    MessageSentTask(ChatSender owner, ChatMessage message, SendCallback callback) {
        this.owner = owner;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ChatEventListener l = ServiceLocator.get(ChatEventListener.class);
        if (l != null) {
            // The system clock is only a default; a registered AppSettings replaces it with
            // getElapsedTime. The same value goes into the bean and the database.
            long now = System.currentTimeMillis();
            AppSettings s = ServiceLocator.get(AppSettings.class);
            if (s != null) {
                now = s.getElapsedTime();
            }
            message.info.timestamp = now;
            ChatMsgDao.updateMsgTime(message.info.msgId, now);
            ChatMsgDao.updateMsgState(message.info.msgId, 3);
            l.dispatch(message, null);
            callback.onMessage(message);
        }
    }
}
