/*
 * Queued by UploadCallback.onSuccess. It gives the registered ChatEventListener, if any, the
 * upload's FileContent, whose url now holds the uploaded URL, along with its send callback.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.servicelocator.ServiceLocator;

final class MessageSentNotifier implements Runnable {
    final UploadCallback holder;

    MessageSentNotifier(UploadCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ChatEventListener l = ServiceLocator.get(ChatEventListener.class);
        if (l != null) {
            l.dispatch(holder.message, holder.callback);
        }
    }
}
