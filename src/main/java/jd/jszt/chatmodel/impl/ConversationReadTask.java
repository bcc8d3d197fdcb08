/*
 * Marks every stored message of the presenter's session read and asks ConversationService to
 * refresh that session. It then reads the saved draft, deletes it and shows its text through the
 * view's onTitle. Finally it calls startSession when the connection state equals 8 and
 * owner.started is false.
 */
package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.state.ConnectionConfig;

final class ConversationReadTask implements Runnable {
    final ConversationPresenter owner;

    ConversationReadTask(ConversationPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Without both a conversation and a view, all database and service updates are skipped.
        if (owner.conversationInfo == null || owner.view == null) {
            return;
        }
        SessionInfo info = owner.conversationInfo;
        ChatMsgDao.updateAllChatRead(info.sessionKey);
        ConversationService cs = ServiceLocator.get(ConversationService.class);
        if (cs != null) {
            cs.updateSession(info.sessionKey);
        }
        jd.jszt.chatmodel.database.bean.ChatMessage draft = ChatMsgDao.getDraftMsg(info.sessionKey);
        if (draft != null) {
            // The draft is deleted before it is shown, so a later run finds no draft for this
            // session.
            ChatMsgDao.deleteDraftMsg(info.sessionKey);
            ChatMessage m = DbToUiBeanConverter.toUiBean(draft);
            if (m instanceof ContentMessage) {
                ContentMessage cm = (ContentMessage) m;
                if (owner.view != null && !TextUtils.isEmpty(cm.content)) {
                    owner.view.onTitle(cm.content);
                }
            }
        }
        if (8 == ConnectionConfig.getState() && !owner.started) {
            owner.startSession();
        }
    }
}
