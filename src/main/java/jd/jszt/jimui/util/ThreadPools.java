/*
 * Holds four fixed-size executors, for album, image-message, preview-loading and image-sending
 * work. Each has an unbounded queue and threads named by NamedThreadFactory. Each run method
 * submits to its pool and, if the executor rejects the task, runs it on a new standalone thread
 * instead. The single-thread pools run tasks one at a time in submission order; the image-message
 * pool runs up to five at once.
 */
package jd.jszt.jimui.util;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {

    /**
     * Core and maximum size are equal and the queue has no bound, so extra tasks wait instead of
     * creating threads. Rejection can only come from a shut-down executor.
     */
    private static ExecutorService albumExecutor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("foralbum"));

    private static ExecutorService imageMsgTaskExecutor = new ThreadPoolExecutor(5, 5,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("imageMsgTask"));

    private static ExecutorService previewLoadExecutor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("previewLoad"));

    private static ExecutorService imageMsgSendExecutor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("imageMsgSend"));

    private static void runOnAlbumPool(Runnable task) {
        try {
            albumExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            // The fallback thread is not named by the factory and does not keep the pool's
            // one-at-a-time ordering.
            new Thread(task).start();
        }
    }

    private static void runOnImagePool(Runnable runnable) {
        try {
            imageMsgTaskExecutor.execute(runnable);
        } catch (RejectedExecutionException e) {
            new Thread(runnable).start();
        }
    }

    public static void runOnPreviewPool(Runnable runnable) {
        try {
            previewLoadExecutor.execute(runnable);
        } catch (RejectedExecutionException e) {
            new Thread(runnable).start();
        }
    }

    private static void runOnSendPool(Runnable runnable) {
        try {
            imageMsgSendExecutor.execute(runnable);
        } catch (RejectedExecutionException e) {
            new Thread(runnable).start();
        }
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        /**
         * The static counter numbers each factory instance; the per-instance counter numbers the
         * threads that instance creates.
         */
        private static final AtomicInteger poolCounter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory(String topicsName) {
            topicsName = TextUtils.isEmpty(topicsName) ? "" : topicsName;
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // If this is the second factory created and the topic is "imageMsgTask", its first
            // thread is named pool-2-thread-imageMsgTask1. A null or empty topic is simply left
            // out of the name.
            namePrefix = "pool-" + poolCounter.getAndIncrement() + "-thread-" + topicsName;

        }

        @Override
        public final Thread newThread(Runnable runnable) {
            Thread t = new Thread(group, runnable,
                    namePrefix + threadCounter.getAndIncrement(),
                    0L);
            // New threads inherit daemon status and priority from the thread that creates them.
            // Both are reset so pool threads are always non-daemon at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            return t;
        }
    }
}
