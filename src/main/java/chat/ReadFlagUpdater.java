/*
 * Sets the read flag of every LocationBean in the store to enabled. For the one whose id equals
 * messageId, it also sets revokeValue to value when enabled and clears it when not. Candidates are
 * gathered into a separate list first, then each is looked up again through refreshMessage and
 * skipped if that returns null; the refresh is dispatched with false once at the end.
 */
package chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.LocationBean;

final class ReadFlagUpdater implements Runnable {
    final MessageListLiveData store;
    final boolean enabled;
    final String messageId;
    final String value;

    ReadFlagUpdater(MessageListLiveData store, boolean enabled, String messageId, String value) {
        this.store = store;
        this.enabled = enabled;
        this.messageId = messageId;
        this.value = value;
    }

    @Override
    public final void run() {
        List<ChatMessage> messages = new ArrayList<>();
        for (ChatMessage message : store.messages) {
            if (message instanceof LocationBean) {
                messages.add(message);
            }
        }
        // With no readable messages, it returns without calling dispatchRefresh.
        if (messages.isEmpty()) {
            return;
        }
        for (ChatMessage message : messages) {
            String id = message.info.msgId;
            LocationBean readable = (LocationBean) store.refreshMessage(id);
            if (readable == null) {
                continue;
            }
            if (enabled) {
                readable.read = true;
                // Example: with enabled true and messageId "m2", messages m1 and m2 both become
                // read, but only m2 receives value.
                if (TextUtils.equals(messageId, id)) {
                    readable.revokeValue = value;
                }
            } else {
                readable.read = false;
                if (TextUtils.equals(messageId, id)) {
                    readable.revokeValue = null;
                }
            }
        }
        store.dispatchRefresh(false);
    }
}
