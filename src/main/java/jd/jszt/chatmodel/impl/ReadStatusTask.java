/*
 * Sets the session's read flag through ChatService when one is registered. It flags every stored
 * message of the session read, even without the service. It then calls onHistoryEnd on
 * chatCallback if one is set.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.servicelocator.ServiceLocator;

final class ReadStatusTask implements Runnable {
    final ChatSender owner;

    ReadStatusTask(ChatSender owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ChatService cs = ServiceLocator.get(ChatService.class);
        if (cs != null) {
            cs.setReadFlag(owner.session.sessionKey, true);
        }
        ChatMsgDao.updateAllChatRead(owner.session.sessionKey);
        if (owner.chatCallback != null) {
            owner.chatCallback.onHistoryEnd();
        }
    }
}
