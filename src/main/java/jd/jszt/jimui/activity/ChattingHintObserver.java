/*
 * Observes lists of tool items and installs each non-null list as the chat screen's plugin items.
 */
package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;

import jd.jszt.cservice.tool.ToolItem;

final class ChattingHintObserver implements Observer<List<ToolItem<ToolItem.Action>>> {
    final ActivityChatting chatting;

    ChattingHintObserver(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onChanged(@Nullable List<ToolItem<ToolItem.Action>> hints) {
        // A null list is dropped; an empty list still reaches setPluginItems.
        if (hints != null) {
            chatting.setPluginItems(hints);
        }
    }
}
