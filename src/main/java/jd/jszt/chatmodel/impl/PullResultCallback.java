/*
 * Handles a pulled history page for a ConversationPresenter. Unlike HistoryLoadCallback, it
 * neither stores, sorts nor collects read ids. The view gets the list as received, flagged as
 * having more when count is above zero, and messages whose main type is 1010 go to sendMessages. A
 * null list yields an empty selection.
 */
package jd.jszt.chatmodel.impl;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.service.HistoryListener;

final class PullResultCallback implements HistoryListener {
    final ConversationPresenter owner;

    PullResultCallback(ConversationPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(int count, List<ChatMessage> messages) {
        ArrayList<ChatMessage> filtered = new ArrayList<>();
        if (messages != null) {
            for (ChatMessage msg : messages) {
                int type = MessageTypeUtil.getMainType(msg.info.type);
                if (1010 == type) {
                    filtered.add(msg);
                }
            }
        }
        if (owner.view != null) {
            owner.view.onHistoryLoaded(count > 0, messages);
        }
        owner.sendMessages(filtered);
    }

    @Override
    public final void onTimeout() {
    }
}
