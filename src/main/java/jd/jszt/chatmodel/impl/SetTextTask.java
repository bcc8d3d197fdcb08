/*
 * Sends text as a content message for the owner's session, built from a new message base with
 * state 1, the owner's chat config and the session type. Empty or null text is sent as null, with
 * the session key still passed to sendContent. Unlike ClearMessageTask, it leaves the owner's
 * state in place.
 */
package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.servicelocator.ServiceLocator;

final class SetTextTask implements Runnable {
    final ChatSender owner;
    final String text;

    SetTextTask(ChatSender owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        ChatService cs = ServiceLocator.get(ChatService.class);
        if (cs != null) {
            ContentMessage msg = null;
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
    }
}
