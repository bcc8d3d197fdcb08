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
        // A message without cardInfo sends null content.
        String data = message.cardInfo != null ? message.cardInfo.content : null;
        chatting.sendCardMessage(data);
    }

    @Override
    public final void onCloseClicked() {
        // Closing is left to the view model.
        chatting.chatViewModel.closeCard();
    }
}
