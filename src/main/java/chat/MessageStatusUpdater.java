package chat;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;

/**
 * A contact's new avatar and name go on every supported message that this contact (pin and app)
 * sent. Afterwards dispatchRefresh is always called with false, even when nothing matched.
 */
final class MessageStatusUpdater implements Runnable {
    final MessageListLiveData store;
    final String targetId;
    final String key;
    final String statusA;
    final String statusB;

    MessageStatusUpdater(MessageListLiveData store, String pin, String appId, String avatar, String name) {
        this.store = store;
        this.targetId = pin;
        this.key = appId;
        this.statusA = avatar;
        this.statusB = name;
    }

    @Override
    public final void run() {
        for (ChatMessage message : store.messages) {
            if (!MessageTypeUtil.isSupported(message.info.type)) {
                continue;
            }
            if (TextUtils.equals(message.info.from, targetId)) {
                if (TextUtils.equals(message.info.fromApp, key)) {
                    // The fields are written on the object returned for the message id, not on the
                    // iterated one. A null result is skipped.
                    ChatMessage matched = store.refreshMessage(message.info.msgId);
                    if (matched != null) {
                        matched.info.avatar = statusA;
                        matched.info.nickname = statusB;
                    }
                }
            }
        }
        store.dispatchRefresh(false);
    }
}
