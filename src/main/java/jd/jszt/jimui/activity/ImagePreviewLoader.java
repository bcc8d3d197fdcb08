/*
 * Loads every image message of the preview's session from ChatService and stores them on the
 * preview. It then finds the index of the message the preview opened with and posts
 * PreviewRunnable to the UI thread. When the query returns null or an empty list, nothing is
 * posted.
 */
package jd.jszt.jimui.activity;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.service.ChatService;

final class ImagePreviewLoader implements Runnable {

    final ActivityImagePreview preview;
    final ChatService repository;

    ImagePreviewLoader(ActivityImagePreview previewActivity, ChatService chatService) {
        preview = previewActivity;
        repository = chatService;
    }

    @Override
    public final void run() {
        preview.images = repository.queryImageMessages(preview.initItem.info.sessionId);
        if (preview.images != null && !preview.images.isEmpty()) {
            for (int i = 0; i < preview.images.size(); i++) {
                ChatMessage chatMessage = (ChatMessage) preview.images.get(i);
                // Matched by msgId without breaking out of the loop, so with duplicate ids the
                // last match wins; with no match, currentIndex keeps its previous value.
                if (TextUtils.equals(preview.initItem.info.msgId, chatMessage.info.msgId)) {
                    preview.currentIndex = i;
                }
            }

            preview.runOnUiThread(new PreviewRunnable(this));
        }
    }

}
