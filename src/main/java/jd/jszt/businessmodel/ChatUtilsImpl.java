/*
 * Sets state 5 on every message returned by ChatMsgDao.getAllMsgs and tells the open chats through
 * the ChatFilter registered in ServiceLocator.
 */
package jd.jszt.businessmodel;

import java.util.List;

import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.api.ChatUtils;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.servicelocator.ServiceLocator;

/**
 * On a disconnect, the messages still being sent (state 3) fail (state 5), so they can be resent.
 */
public class ChatUtilsImpl implements ChatUtils {

    @Override
    public final void flushPending() {
        List<ChatMessage> pending = ChatMsgDao.getAllMsgs();
        // A null list means nothing is updated or notified.
        if (pending == null) {
            return;
        }
        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        for (ChatMessage message : pending) {
            // The store is updated before the listeners are told, so a listener that reads the
            // store sees state 5.
            ChatMsgDao.updateMsgState(message.msgId, 5);
            chatFilter.notifyStatus(message.sessionId, message.msgId, message.mid, 5);
        }
    }
}
