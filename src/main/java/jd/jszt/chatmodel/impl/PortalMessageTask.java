/*
 * Keeps one ChatMessage and delivers it to owner.listener.onPortalMessage when run; any change
 * made to that object before the run is what the listener sees.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.ChatMessage;

final class PortalMessageTask implements Runnable {
    final MainThreadCallback owner;
    final ChatMessage message;

    PortalMessageTask(MainThreadCallback paramMainThreadCallback, ChatMessage paramChatMessage) {
        owner = paramMainThreadCallback;
        message = paramChatMessage;
    }

    @Override
    public final void run() {
        owner.listener.onPortalMessage(message);
    }
}
