/*
 * Observer that sends each MessageRecord it receives, null included, through the chatting view
 * model's sendRecord.
 */
package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import jd.jszt.chatmodel.bean.record.MessageRecord;

final class ChattingMessageObserver implements Observer<MessageRecord> {

    final ActivityChatting chatting;

    ChattingMessageObserver(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onChanged(@Nullable MessageRecord record) {
        chatting.chatViewModel.sendRecord(record);
    }

}
