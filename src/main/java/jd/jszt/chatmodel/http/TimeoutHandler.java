/*
 * Main-looper handler that turns a card-info request's delayed what-0 message into an empty
 * result. If the reply callback did not remove the message first, it reports null to
 * ChatFilter.notifyMessageResult using the PendingRequest's vender id and entry.
 */
package jd.jszt.chatmodel.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.servicelocator.ServiceLocator;

final class TimeoutHandler extends Handler {
    final HttpRequestImpl owner;

    TimeoutHandler(HttpRequestImpl owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            // Casting is valid because requestCardInfo posts only PendingRequest objects with what
            // 0.
            HttpRequestImpl.PendingRequest pendingRequest = (HttpRequestImpl.PendingRequest) message.obj;
            ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
            if (chatFilter != null) {
                chatFilter.notifyMessageResult(pendingRequest.venderId, pendingRequest.entry, null);
            }
        }
    }
}
