/*
 * Single-instance pipeline for non-chat messages, built like the chat queue. enqueue feeds a
 * bounded blocking queue, one worker thread takes each message and calls readExtras on it with a
 * shared map, and a scheduled NormalBatchFlusher runs every 500 ms against that map. stop
 * interrupts the worker and drops the queue, and a worker that fails for any other reason stops
 * and restarts the pipeline while holding this object's monitor.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Queue for incoming non-chat packets.
 */
public class IncomeNormalQueue {

    private static final String tag = "UtilsIncomeNormal";
    private BlockingQueue<BaseMessage> queue;
    private Thread worker;
    private long lastActiveTime;

    private volatile static IncomeNormalQueue instance = null;
    private boolean started = false;
    private boolean running = true;

    public static IncomeNormalQueue getInstance() {
        if (instance == null) {
            synchronized (IncomeNormalQueue.class) {
                if (instance == null) {
                    instance = new IncomeNormalQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Loaded once per instance; a null result is only logged, and the flusher then never acts.
     */
    NormalChannelListener listener = CoreServiceLoader.load(NormalChannelListener.class).get();

    private IncomeNormalQueue() {
        if (listener == null) {
            Logger.error(tag, "UtilsIncomePacket: ", new RuntimeException("INormalChannelListener should not be null"));
        }

    }

    public final void updateActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    public final synchronized void start() {
        if (worker == null) {
            // Up to 2048 messages wait here; further puts block the caller until space frees up.
            queue = new ArrayBlockingQueue<>(2048);
            // stop leaves running false, so start sets it back before the new worker tests it.
            running = true;
            worker = new Thread(new NormalWorker(), "NormalMessage");
            worker.start();
            lastActiveTime = System.currentTimeMillis();
        }
    }


    /**
     * This interrupts the worker thread so a blocked take ends. The running flag is checked only between takes.
     */
    public final synchronized void stop() {
        if (worker != null) {
            running = false;
            worker.interrupt();
            worker = null;
            queue.clear();
            queue = null;
        }
    }


    public final void enqueue(BaseMessage message) {
        // Here the queue field is read after start returns, outside the monitor; when it is null
        // at the check, the message is skipped without a log.
        start();
        // A null message still starts the worker but is never queued; put errors, including an
        // interrupt of the caller, are logged and that message is dropped.
        if (message != null) {
            try {
                if (queue != null) {
                    queue.put(message);
                }
            } catch (Exception e) {
                Logger.error(tag, "putMsg: ", e);
            }
        }
    }


    final class NormalWorker implements Runnable {

        // lets the batch flusher reach the queue's listener
        final IncomeNormalQueue outer = IncomeNormalQueue.this;

        /**
         * A field rather than a local, so the scheduler stays reachable from the worker object
         * after run returns.
         */
        ScheduledExecutorService scheduler = null;
        @Override
        public final void run() {


            try {
                ConcurrentHashMap<String, Object> extras = new ConcurrentHashMap<>(300);
                scheduler = Executors.newScheduledThreadPool(1);
                // First run at once, then 500 ms after each run ends, on a single scheduler
                // thread.
                scheduler.scheduleWithFixedDelay(new NormalBatchFlusher(this, extras), 0, 500, TimeUnit.MILLISECONDS);

                while (running) {
                    // An interrupt from stop makes take throw, which ends the loop through the
                    // catch below.
                    BaseMessage message = queue.take();
                    // The flusher reads this map at the same time, hence the concurrent map.
                    message.readExtras(extras);
                }
            } catch (Throwable e) {
                Logger.error(tag, "run: ", e);
                synchronized (IncomeNormalQueue.this) {
                    // worker still equals this thread only after an unexpected error; after stop
                    // it is null or a newer thread, so no restart happens.
                    if (worker == Thread.currentThread()) {
                        stop();
                        start();
                    }
                }
            } finally {
                // The finally runs on every exit path, so the scheduler thread ends together with
                // its worker.
                if (scheduler != null) scheduler.shutdown();
            }
        }
    }

    public interface NormalChannelListener {
        void onReady();
    }


}
