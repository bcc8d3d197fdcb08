package jd.jszt.jimcore.core.tcp.core;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import jd.jszt.common.log.Logger;

/**
 * A packet that arrives after the reader shut down is dropped.
 */
final class ReaderRejectedHandler implements RejectedExecutionHandler {
    private final PacketReader reader;

    ReaderRejectedHandler(PacketReader reader) {
        this.reader = reader;
    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        Logger.warn("PacketReader", "packet dropped, reader stopped = " + reader.stopped);
    }
}
