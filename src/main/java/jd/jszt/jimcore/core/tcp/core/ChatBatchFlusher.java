/*
 * Periodic task on the chat worker's scheduler that hands the merged extras to the chat listener
 * and then drains what it delivered.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

final class ChatBatchFlusher implements Runnable {
    final IncomeChatQueue.ChatWorker owner;
    final ConcurrentHashMap pending;

    ChatBatchFlusher(IncomeChatQueue.ChatWorker worker, ConcurrentHashMap map) {
        owner = worker;
        pending = map;
    }

    @Override
    public final void run() {
        if (!pending.isEmpty() && owner.outer.listener != null) {
            // The listener gets a snapshot copy; remove(key, value) drops only entries still
            // holding the delivered value, so one rewritten during the callback waits for the next
            // run.
            HashMap extras = new HashMap(pending);
            owner.outer.listener.onMessages(extras);
            for (Object key : extras.keySet()) {
                pending.remove(key, extras.get(key));
            }
        }

    }
}
