/*
 * On each card message update, shows the card as the chat screen's common card and then asks the
 * chat view model to hide typing.
 */
package jd.jszt.jimui.activity;

import androidx.lifecycle.Observer;

import jd.jszt.chatmodel.bean.CardMessage;

final class ChattingItemObserver implements Observer<CardMessage> {
    final ActivityChatting chatting;

    ChattingItemObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(CardMessage message) {
        chatting.setCommonCard(message);
        chatting.chatViewModel.hideTyping();
    }
}
