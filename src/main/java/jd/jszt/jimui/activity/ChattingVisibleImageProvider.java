/*
 * Collects the image messages currently on screen in the chat list, so a preview can locate them.
 * It walks the layout manager's visible adapter positions and skips positions beyond the adapter's
 * data. It also skips messages in state 2 and messages whose main type is not 2. For each
 * remaining message it finds the left or right image view in the matching child view and builds a
 * VisibleImage from it.
 */
package jd.jszt.jimui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.preview.VisibleImageProvider;
import jd.jszt.jimui.adapter.preview.bean.VisibleImage;
import jd.jszt.jimui.adapter.preview.position.VisibleImageFinder;

final class ChattingVisibleImageProvider implements VisibleImageProvider {
    final ActivityChatting chatting;

    ChattingVisibleImageProvider(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final ArrayList<VisibleImage> getVisibleImages(String currentSessionId) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) chatting.chatRecyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // The +1 turns the last position into an exclusive bound: with positions 4 to 7 visible,
        // the loop visits 4, 5, 6 and 7.
        int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;
        ArrayList<VisibleImage> result = new ArrayList<>();

        for (int i = firstVisible; i < lastVisible; i++) {
            // Skips visible positions past the adapter's item count, which getData().get would
            // reject.
            if (chatting.chatAdapter.getItemCount() <= i) {
                continue;
            }

            ChatMessage message = chatting.chatAdapter.getData().get(i);
            if (message.info.state == 2) {
                continue;
            }

            if (MessageTypeUtil.getMainType(message.info.type) != 2) {
                continue;
            }

            // Child views are indexed from the first visible one, so position 5 with first visible
            // 4 maps to child 1.
            View childView = chatting.chatRecyclerView.getChildAt(i - firstVisible);
            ImageView imageView;

            // Own messages show the image on the right side
            if (MessageTypeUtil.isOutgoing(message.info.type)) {
                imageView = (ImageView) childView.findViewById(R.id.chat_message_content_right_image_rv);
            } else {
                imageView = (ImageView) childView.findViewById(R.id.chat_message_content_left_image_rv);
            }

            // Only messages whose view holds the expected image view are returned, so the list can
            // be shorter than the visible range.
            if (imageView != null) {
                result.add(VisibleImageFinder.find(currentSessionId, imageView, message));
            }
        }

        return result;
    }
}
