/*
 * Passes an updated list of tool items to the chatting activity's bottom view; if the bottom view
 * doesn't exist yet, the update is dropped, not queued.
 */
package jd.jszt.jimui.activity;

import java.util.List;

import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.cservice.bean.callback.MessageListListener;

final class ChattingMessageListener implements MessageListListener {

    final ActivityChatting chatting;

    ChattingMessageListener(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onItemsChanged(List<ToolItem> messageList) {
        if(null != chatting.chatBottomView) {
            chatting.chatBottomView.updateItems(messageList);
        }
    }

}
