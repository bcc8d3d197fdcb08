/*
 * Reacts to retracted chat messages while images are previewed. Retracting the message on the
 * current page opens the retract dialog; any other retracted id is passed to the adapter's
 * markReady.
 */
package jd.jszt.jimui.activity;

import android.text.TextUtils;

import jd.jszt.chatmodel.service.ChatEventListener;

final class ChatMessageListener implements ChatEventListener {
    final ActivityImagePreview preview;

    ChatMessageListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onMessageRetracted(String messageId) {
        if (TextUtils.equals(preview.previewAdapter.getItem(preview.currentIndex).info.msgId, messageId)) {
            preview.showRetractDialog();
        } else {
            preview.previewAdapter.markReady(messageId);
        }
    }
}
