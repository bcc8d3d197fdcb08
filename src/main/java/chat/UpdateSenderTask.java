/*
 * Updates avatar and nickname on incoming messages exchanged with one peer and records a keyword
 * on the owner. The list is walked on the worker thread, outgoing types are skipped, and each
 * entry whose to or from equals peerId is refreshed and given the new values. A single throttled
 * republish follows, even when nothing matched.
 */
package chat;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;

final class UpdateSenderTask implements Runnable {

    final MessageListLiveData owner;
    final String sessionId;
    final String peerId;
    final String sessionName;

    UpdateSenderTask(MessageListLiveData owner, String sessionId, String peerId, String sessionName) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.peerId = peerId;
        this.sessionName = sessionName;
    }

    @Override
    public final void run() {
        // The first constructor argument is the avatar (updateSenderInfo passes key, avatar, name).
        owner.currentKeyword = sessionId;
        for (ChatMessage msg : owner.messages) {
            if (MessageTypeUtil.isOutgoing(msg.info.type)) continue;
            if (TextUtils.equals(msg.info.to, peerId) || TextUtils.equals(msg.info.from, peerId)) {
                // refreshMessage only calls set on the list, which ArrayList does not count as a
                // structural change, so the running for-each loop stays valid.
                ChatMessage target = owner.refreshMessage(msg.info.msgId);
                if (target != null) {
                    target.info.avatar = sessionId;
                    target.info.nickname = sessionName;
                }
            }
        }
        owner.dispatchRefresh(false);
    }
}
