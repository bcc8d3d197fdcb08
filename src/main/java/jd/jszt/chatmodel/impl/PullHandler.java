/*
 * Handles two message codes for a ConversationPresenter. "pull" tells the view loading ended with
 * more available and passes no messages, then calls ChatService.pullHistory with null arguments.
 * "get_vender_info" gives the view session info that carries only the session key. Both codes are
 * string hash codes, which HistoryLoadCallback and VenderInfoObserver remove.
 */
package jd.jszt.chatmodel.impl;

import android.os.Handler;
import android.os.Message;

import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.service.HistoryListener;
import jd.jszt.servicelocator.ServiceLocator;

final class PullHandler extends Handler {
    final ConversationPresenter owner;

    /**
     * The implicit no-argument Handler constructor binds this handler to the Looper of the thread
     * that creates it.
     */
    PullHandler(ConversationPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == "pull".hashCode()) {
            ChatModelListener l = owner.view;
            if (l != null) {
                l.onHistoryLoaded(true, null);
            }
            ChatService cs = ServiceLocator.get(ChatService.class);
            if (cs != null) {
                cs.pullHistory((String) null, (HistoryListener) null);
            }
        } else if (msg.what == "get_vender_info".hashCode()) {
            if (owner.view != null) {
                owner.view.onSessionInfo(owner.conversationInfo.sessionKey, null, null, null, null);
            }
        }
    }
}
