/*
 * Sends the given text as a content message for the owner's session, then tears down the owner's
 * state: pending revoke messages, chat config, session and chat manager. The send must come first
 * because building the message reads owner.chatConfig and owner.session, which are released
 * afterwards.
 */
package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.servicelocator.ServiceLocator;

final class ClearMessageTask implements Runnable {
    final ChatSender owner;
    final String text;

    ClearMessageTask(ChatSender owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        ChatService cs = ServiceLocator.get(ChatService.class);
        if (cs != null) {
            ContentMessage msg = null;
            // Empty or null text leaves msg null, and sendContent is still called for the session
            // key with null.
            if (!TextUtils.isEmpty(text)) {
                msg = new ContentMessage();
                msg.info = owner.buildMessageBase(1);
                msg.chatExtra = owner.chatConfig;
                msg.sessionType = owner.session.type;
                msg.content = text;
                msg.info.state = 1;
            }
            cs.sendContent(owner.session.sessionKey, msg);
        }
        if (owner.handler != null) {
            owner.handler.removeMessages("revoke_message".hashCode());
            owner.clearRevokeMessages();
        }
        if (owner.chatConfig != null) {
            owner.releaseChatConfig();
        }
        if (owner.session != null) {
            owner.releaseSession();
        }
        if (owner.chatManager != null) {
            owner.chatManager.release();
            owner.releaseChatManager();
        }
    }
}
