/*
 * Gives a file message and its send callback to the ChatEventListener. The lookup result is used
 * without a check, so a listener must be registered when this runs.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.servicelocator.ServiceLocator;

final class ShowMessageTask implements Runnable {
    final ChatSender owner;
    final FileContent message;
    final SendCallback callback;

    ShowMessageTask(ChatSender owner, FileContent message, SendCallback callback) {
        this.owner = owner;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ServiceLocator.get(ChatEventListener.class).dispatch(message, callback);
    }
}
