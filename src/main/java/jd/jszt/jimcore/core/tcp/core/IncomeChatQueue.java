/*
 * Single-instance pipeline for chat messages: enqueue starts a worker thread on demand and puts
 * each message into a bounded blocking queue. The worker takes messages one at a time and lets
 * each write into a shared extras map. A scheduled ChatBatchFlusher delivers that map to the
 * ChatMessageListener every 500 ms and drops what it delivered. stop interrupts the worker and
 * discards the queue, and a worker that fails for any other reason stops and restarts the pipeline
 * itself.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.HashMap;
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
 * a processing queue for heavyweight and time-consuming operations
 * handle one or more messages in sequence
 */
public class IncomeChatQueue {

    private static final String tag = "UtilsIncomeChat";
    /**
     * Created in start and set to null in stop, so it exists only while a worker does.
     */
    private BlockingQueue<BaseMessage> queue;
    private Thread worker;
    private long lastActiveTime;


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static IncomeChatQueue instance = null;
    private boolean started = false;
    private boolean running = true;

    public static IncomeChatQueue getInstance() {
        if (instance == null) {
            synchronized (IncomeChatQueue.class) {
                if (instance == null) {
                    instance = new IncomeChatQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up once, when the single instance is built; if the loader yields null, construction
     * only logs and the flusher then skips every delivery.
     */
    ChatMessageListener listener = CoreServiceLoader.load(ChatMessageListener.class).get();

    private IncomeChatQueue() {
        if (listener == null) {
            Logger.error(tag, "UtilsIncomePacket: ", new RuntimeException("IQuickChannelListener should not be null"));
        }

    }

    public final void updateActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    public synchronized final void start() {
        if (worker == null) {
            // Capacity 2048: once it is full, put in enqueue blocks the caller until the worker
            // takes a message.
            queue = new ArrayBlockingQueue<>(2048);
            // stop leaves running false, so it must be set back before the new worker tests it.
            running = true;
            worker = new Thread(new ChatWorker(), "ChatMessage");
            worker.start();
            lastActiveTime = System.currentTimeMillis();
        }
    }


    /**
     * This interrupts the worker thread. The running flag is checked only between takes.
     */
    public synchronized final void stop() {
        if (worker != null) {
            running = false;
            worker.interrupt();
            worker = null;
            // After the interrupt, the old worker's take throws into its catch; since worker no
            // longer points at that thread, it does not restart.
            queue.clear();
            queue = null;
        }
    }


    /**
     * The worker starts lazily on first enqueue. put blocks while the queue is full, but it does
     * not hold this monitor, so start and stop can still run.
     */
    public final void enqueue(BaseMessage message) {
        BlockingQueue<BaseMessage> q;
        // start and the read of queue share one monitor hold, so q belongs to the worker that
        // start left running.
        synchronized (this) {
            start();
            q = queue;
        }
        // A null message still starts the worker but is not queued; an interrupt or other error
        // during put is logged and that message is dropped.
        if (message != null) {
            try {
                if (q != null) {
                    q.put(message);
                }
            } catch (Exception e) {
                Logger.error(tag, "putMsg: ", e);
            }
        }
    }


    final class ChatWorker implements Runnable {

        // lets the batch flusher reach the queue's listener
        final IncomeChatQueue outer = IncomeChatQueue.this;

        @Override
        public final void run() {
            ScheduledExecutorService scheduler = null;

            try {
                // Shared by this loop and the flusher, hence a concurrent map; 300 only sizes the
                // initial table.
                ConcurrentHashMap<String, Object> extras = new ConcurrentHashMap<>(300);
                scheduler = Executors.newScheduledThreadPool(1);
                // Delay 0 runs the first flush at once, then each next one 500 ms after the
                // previous ends; with one scheduler thread, flushes never overlap.
                scheduler.scheduleWithFixedDelay(new ChatBatchFlusher(this, extras), 0, 500, TimeUnit.MILLISECONDS);

                while (running) {
                    // Blocks until a message arrives; an interrupt from stop throws here and
                    // leaves through the catch.
                    BaseMessage message = queue.take();
                    message.writeExtras(extras);
                }
            } catch (Throwable e) {
                Logger.error(tag, "run: ", e);
                // Restarts only if this thread is still the registered worker, as after an error
                // from writeExtras, and not after stop, which has already replaced or cleared
                // worker.
                synchronized (IncomeChatQueue.this) {
                    if (worker == Thread.currentThread()) {
                        stop();
                        start();
                    }
                }
            } finally {
                // Runs on every exit. A restarted worker builds its own map and scheduler, so
                // extras left unflushed in this map are not delivered.
                if (scheduler != null) scheduler.shutdown();
            }
        }
    }

    /**
     * 批量回调合并后的消息
     */
    public interface ChatMessageListener {
        /**
         * Receives a copy of the merged extras, keyed by whatever each message's writeExtras put
         * in.
         */
        void onMessages(HashMap<String, Object> message);
    }


}
