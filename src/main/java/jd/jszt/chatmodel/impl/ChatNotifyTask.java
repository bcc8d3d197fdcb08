/*
 * Looks up the registered ChatEventListener when run and passes it the file content with its send
 * callback. If no listener is registered, nothing happens.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.servicelocator.ServiceLocator;

final class ChatNotifyTask implements Runnable {
    final ChatSender sender;
    final FileContent file;
    final SendCallback callback;

    ChatNotifyTask(ChatSender sender, FileContent file, SendCallback callback) {
        this.sender = sender;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The lookup happens at run time, so the listener registered when the task executes
        // receives the event.
        ChatEventListener l = ServiceLocator.get(ChatEventListener.class);
        if (l != null) {
            l.dispatch(file, callback);
        }
    }
}
