/*
 * Periodic task on the normal worker's scheduler that acts on the extras map it shares with that
 * worker, whenever the map has entries and the queue has a listener.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

final class NormalBatchFlusher implements Runnable {
    final IncomeNormalQueue.NormalWorker owner;
    final ConcurrentHashMap pending;

    NormalBatchFlusher(IncomeNormalQueue.NormalWorker worker, ConcurrentHashMap map) {
        owner = worker;
        pending = map;
    }

    @Override
    public final void run() {
        if (!pending.isEmpty() && owner.outer.listener != null) {
            HashMap extras = new HashMap(pending);
            IncomeNormalQueue.NormalChannelListener listener = owner.outer.listener;
            // clear empties the whole map, so entries the worker adds between the snapshot and
            // this call are dropped as well, unlike the chat flusher's per-entry remove.
            pending.clear();
        }

    }
}
