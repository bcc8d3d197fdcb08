package chat;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;

/**
 * Sets session and user type on every supported message whose conversation id and seqNo both
 * match. Afterwards dispatchRefresh is always called with false, even when nothing matched.
 */
final class MessageStatusUpdater implements Runnable {
    final MessageListLiveData store;
    final String targetId;
    final String key;
    final String statusA;
    final String statusB;

    MessageStatusUpdater(MessageListLiveData store, String conversationId, String seqNo, String sessionType, String userType) {
        this.store = store;
        this.targetId = conversationId;
        this.key = seqNo;
        this.statusA = sessionType;
        this.statusB = userType;
    }

    @Override
    public final void run() {
        for (ChatMessage message : store.messages) {
            if (!MessageTypeUtil.isSupported(message.body.type)) {
                continue;
            }
            if (TextUtils.equals(message.body.conversationId, targetId)) {
                if (TextUtils.equals(message.body.seqNo, key)) {
                    // The fields are written on the object returned for the message id, not on the
                    // iterated one. A null result is skipped.
                    ChatMessage matched = store.refreshMessage(message.body.msgId);
                    if (matched != null) {
                        matched.body.sessionType = statusA;
                        matched.body.userType = statusB;
                    }
                }
            }
        }
        store.dispatchRefresh(false);
    }
}
