/*
 * Owns a daemon writer thread that drains the connection's packetQueue, plus a heartbeat scheduler
 * started on auth. sendPacket only enqueues, and the writer thread writes and flushes packets in
 * queue order. Calls run in this order: construction (which runs init), start, onAuthSuccess after
 * login, and shutdown to stop both.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcore.thread.ThreadPools.NamedThreadFactory;

/**
 * Writes the connection's packet queue to its stream, each packet as msg.toJson() and
 * PACKET_END. After auth it sends the PacketSource packet (the heartbeat) every
 * HEARTBEAT_INTERVAL ms, well inside the reader's 120 s idle limit.
 */
public final class PacketWriter {
    private static final String TAG = "PacketWriter";
    static final long HEARTBEAT_INTERVAL = 60000;
    private final TcpConnection connection;
    private volatile boolean stopped;
    private Thread writerThread;
    private ScheduledExecutorService heartbeat;

    public PacketWriter(TcpConnection connection) {
        this.connection = connection;
        init();
    }

    public void init() {
        stopped = false;
        // The thread passes itself in so the loop can tell when a later init has replaced it.
        writerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writePackets(Thread.currentThread());
            }
        }, "Packet Writer (" + connection.id + ")");
        writerThread.setDaemon(true);
    }

    public synchronized void start() {
        // A Thread starts only once, so calling this twice without init in between throws
        // IllegalThreadStateException.
        writerThread.start();
    }

    public boolean sendPacket(BaseMessage packet) {
        // Returns false when the writer is stopped or the queue refuses the packet; nothing is
        // written here.
        return !stopped && connection.packetQueue.offer(packet);
    }

    private void writePackets(Thread thread) {
        try {
            // A replaced thread leaves at its next check, and the one-second poll limits how long
            // an idle writer takes to notice a stop.
            while (!stopped && thread == writerThread) {
                BaseMessage packet = connection.packetQueue.poll(1, TimeUnit.SECONDS);
                if (packet != null) {
                    connection.writer.write(packet.toJson().getBytes(TcpCoreSetup.CHARSET));
                    connection.writer.write(TcpCoreSetup.PACKET_END);
                    flush();
                }
            }
        } catch (InterruptedException e) {
            Logger.info(TAG, "writer interrupted");
        } catch (Exception e) {
            // Errors raised after shutdown are not reported as connection errors.
            if (!stopped) {
                connection.notifyConnectionError(e);
            }
        }
    }

    public void flush() {
        try {
            connection.writer.flush();
        } catch (IOException | NullPointerException e) {
            Logger.warn(TAG, "flush: ", e);
        }
    }

    public synchronized void onAuthSuccess() {
        // Any earlier heartbeat is stopped first, so a repeated auth never leaves two schedulers
        // running.
        if (heartbeat != null) {
            heartbeat.shutdownNow();
        }
        heartbeat = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("heartbeat"));
        // The first beat comes one interval after auth, and with a fixed delay a slow send pushes
        // later beats back.
        heartbeat.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                PacketSource source = CoreServiceLoader.load(PacketSource.class).get();
                BaseMessage packet = source == null ? null : source.getPacket();
                if (packet != null) {
                    connection.getManager().sendMessage(packet);
                }
            }
        }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    public synchronized void shutdown() {
        // Set before the interrupt so that an exception the stop causes is not reported as a
        // connection error.
        stopped = true;
        if (writerThread != null) {
            writerThread.interrupt();
        }
        if (heartbeat != null) {
            heartbeat.shutdownNow();
            heartbeat = null;
        }
    }
}
