/*
 * Applies each MessageListResult from the chat view model to the list. It swaps in the adapter's
 * data, then refreshes either fully or through the DiffUtil result. A result flagged as changed
 * resets the scroll total that ChattingScrollListener adds up, hides the jump-to-bottom button and
 * resets the layout manager. It also ends a pending load-more when no more messages exist and
 * turns load-more off once a non-empty result arrives. A null result is ignored.
 */
package jd.jszt.jimui.activity;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.jimui.adapter.chat.ChatMessageAdapter;
import chat.MessageListResult;

final class ChattingDataObserver implements Observer<MessageListResult> {

    final ActivityChatting chatting;

    ChattingDataObserver(ActivityChatting activityChatting) {
        chatting = activityChatting;
    }

    @Override
    public final void onChanged(@Nullable MessageListResult messageListResult) {
        if(messageListResult != null) {
            // 将data设置给adapter，并进行更新
            ChatMessageAdapter adapter = chatting.chatAdapter;
            List<ChatMessage> data = messageListResult.messages;
            DiffUtil.DiffResult diffResult = messageListResult.diffResult;

            boolean notify = true;
            // 如果adapter没有数据，则使用notifyDataSetChanged方法，否则使用diff后的结果进行局部更新
            if (adapter.getData().isEmpty() || diffResult == null) {
                notify = true;
            } else {
                notify = false;
            }

            // 为adapter设置data
            adapter.setData(data);
            // setData runs before either notification, so the adapter already holds the new list
            // when the changes are dispatched.
            if(notify) {
                // 更新所有变更
                adapter.notifyDataSetChanged();
            } else {
                // 局部更新数据
                diffResult.dispatchUpdatesTo(adapter);
            }

            // pageCounter is the scroll distance added up by ChattingScrollListener; zeroing it
            // keeps it consistent with the button being hidden here.
            if (messageListResult.changed) {
                // 将滚动距离置0并隐藏到底部按钮
                chatting.pageCounter = 0;
                chatting.scrollBottomButton.setVisibility(View.GONE);
                chatting.layoutManager.reset();
            }

            // Loading ends here only when the result says nothing more exists;
            // ChattingLoadMoreListener ends it directly when no retry starts.
            if (!messageListResult.hasMore && chatting.chatList.isLoading()) {
                // finishLoading通知加载完毕
                chatting.chatList.finishLoading();
            }

            // Once a result with messages arrives, load-more is switched off, and this observer
            // never switches it back on.
            if (!messageListResult.isEmpty && chatting.chatList.loadMoreEnabled) {
                chatting.chatList.loadMoreEnabled = false;
            }
        }
    }

    private void handleDataChange(@Nullable MessageListResult messageListResult) {
        if(messageListResult != null) {
            // 将data设置给adapter，并进行更新
            ChatMessageAdapter adapter = chatting.chatAdapter;
            List<ChatMessage> data = messageListResult.messages;
            DiffUtil.DiffResult diffResult = messageListResult.diffResult;

            boolean notify = true;
            // 如果adapter没有数据，则使用notifyDataSetChanged方法，否则使用diff后的结果进行局部更新
            if (adapter.getData().isEmpty() || diffResult == null) {
                notify = true;
            } else {
                notify = false;
            }

            // 为adapter设置data
            adapter.setData(data);
            if(notify) {
                // 更新所有变更
                adapter.notifyDataSetChanged();
            } else {
                // 局部更新数据
                diffResult.dispatchUpdatesTo(adapter);
            }

            if (messageListResult.changed) {
                // 将滚动距离置0并隐藏到底部按钮
                chatting.pageCounter = 0;
                chatting.scrollBottomButton.setVisibility(View.GONE);
                chatting.layoutManager.reset();
            }

            if (!messageListResult.hasMore && chatting.chatList.isLoading()) {
                // finishLoading通知加载完毕
                chatting.chatList.finishLoading();
            }

            if (!messageListResult.isEmpty && chatting.chatList.loadMoreEnabled) {
                chatting.chatList.loadMoreEnabled = false;
            }
        }
    }

}
