/*
 * Handles the result of a history load for a ConversationPresenter. A non-empty result replaces
 * the page in holder; ids of messages with readState 1 go into owner.pendingIds, and the page is
 * sorted. Messages whose main type is 1010 are then picked from the page. The presenter reports
 * read state, and the view gets the page with a flag for count above zero. The picked messages go
 * to sendMessages.
 */
package jd.jszt.chatmodel.impl;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.service.HistoryListener;
import jd.jszt.chatmodel.util.MessageSorter;

final class HistoryLoadCallback implements HistoryListener {
    final ConversationPresenter owner;
    final ConversationPresenter.HistoryPage holder;

    HistoryLoadCallback(ConversationPresenter owner, ConversationPresenter.HistoryPage holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onLoaded(int count, List<ChatMessage> messages) {
        // An empty or null result keeps whatever holder.messages already held, so the filter and
        // the view below see that earlier page.
        if (messages != null && !messages.isEmpty()) {
            holder.messages = new ArrayList<>();
            for (ChatMessage msg : messages) {
                holder.messages.add(msg);
                if (msg.info.readState == 1) {
                    owner.pendingIds.add(msg.info.msgId);
                }
            }
            MessageSorter.sortMessages(holder.messages);
        }
        ArrayList<ChatMessage> filtered = new ArrayList<>();
        if (holder.messages != null && !holder.messages.isEmpty()) {
            for (ChatMessage msg : holder.messages) {
                int type = MessageTypeUtil.getMainType(msg.info.type);
                if (1010 == type) {
                    filtered.add(msg);
                }
            }
        }
        owner.reportRead();
        if (owner.view != null) {
            owner.view.onHistoryLoaded(count > 0, holder.messages);
        }
        owner.sendMessages(filtered);
    }

    @Override
    public final void onTimeout() {
        // Removes the pending "pull" message so PullHandler does not handle it after this timeout.
        if (owner.handler != null) {
            owner.handler.removeMessages("pull".hashCode());
        }
    }
}
