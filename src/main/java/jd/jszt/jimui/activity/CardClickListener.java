package jd.jszt.jimui.activity;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.jimui.widget.card.CommonCardView;

final class CardClickListener implements CommonCardView.CardActionListener {
    final ActivityChatting chatting;

    CardClickListener(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onSendClicked(CardMessage message) {
        // The card goes out as a card message; a message without a card sends nothing.
        chatting.selectCard(message.card != null ? message.card.detail : null);
    }

    @Override
    public final void onCloseClicked() {
        // Closing is left to the view model.
        chatting.chatViewModel.clearDraft();
    }
}
