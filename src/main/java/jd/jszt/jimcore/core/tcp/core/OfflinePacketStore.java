/*
 * Singleton gate in front of IncomeChatQueue: save() forwards a packet at once while started and
 * otherwise buffers it, and start() flushes the buffer in arrival order. The store begins stopped.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Keeps the chat packets saved while the chat queue is stopped and hands them to it on start.
 */
final class OfflinePacketStore {
    private static final OfflinePacketStore INSTANCE = new OfflinePacketStore();
    private final List<BaseMessage> packets = new ArrayList<>();
    private boolean started;

    static OfflinePacketStore getInstance() {
        return INSTANCE;
    }

    /**
     * All three methods lock the store, so a save racing start() cannot slip in ahead of buffered
     * packets or be lost.
     */
    synchronized void start() {
        started = true;
        for (BaseMessage message : packets) {
            IncomeChatQueue.getInstance().enqueue(message);
        }
        packets.clear();
    }

    synchronized void stop() {
        started = false;
    }

    synchronized void save(BaseMessage message) {
        if (started) {
            IncomeChatQueue.getInstance().enqueue(message);
        } else {
            packets.add(message);
        }
    }
}
