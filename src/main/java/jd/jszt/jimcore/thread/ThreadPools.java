/*
 * Runs background work on two executors and starts a plain new thread whenever an executor refuses
 * a task. execute feeds an elastic pool with no queue. executeOrdered feeds a single worker that
 * runs tasks one at a time in submission order. Both pools get their threads from
 * NamedThreadFactory, which numbers them and resets each one to non-daemon, normal priority.
 */
package jd.jszt.jimcore.thread;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {
    /**
     * Core size 0 with a SynchronousQueue means no task waits. Each task goes to an idle thread or
     * to a new one, up to ten. An eleventh concurrent task is rejected, and idle threads end after
     * 60 seconds.
     */
    private static ExecutorService pullExecutor = new ThreadPoolExecutor(
            0,
            10,
            60L,
            TimeUnit.SECONDS,
            new SynchronousQueue(),
            new NamedThreadFactory("PullRequest"));

    /**
     * One thread with an unbounded queue keeps tasks strictly in submission order.
     */
    private static ExecutorService orderExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
            new NamedThreadFactory("orderTask"));


    public static void execute(Runnable runnable) {
        try {
            pullExecutor.execute(runnable);
        } catch (RejectedExecutionException e) {
            // The fallback thread is unnamed and lies outside the pool, so it does not count
            // toward the limit of ten.
            new Thread(runnable).start();
        }
    }

    private static void executeOrdered(Runnable runnable) {
        try {
            orderExecutor.execute(runnable);
        } catch (RejectedExecutionException e) {
            // A task run here runs outside the single worker and so outside its ordering.
            new Thread(runnable).start();
        }
    }

    public final static class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by every factory, so each new factory takes the next pool number.
         */
        private static final AtomicInteger poolCount = new AtomicInteger(1);
        private final AtomicInteger threadCount = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            // 避免name 为null
            if (TextUtils.isEmpty(namePrefix)) {
                namePrefix = "";
            }

            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup()
                    : Thread.currentThread().getThreadGroup();
            // If no other factory was made earlier, pullExecutor's factory is built first and gets
            // "pool-1-thread-PullRequest". Its threads are then "pool-1-thread-PullRequest1",
            // "...2", and orderTask gets pool-2.
            this.namePrefix = "pool-" + poolCount.getAndIncrement() + "-thread-" + namePrefix;
        }

        @Override
        public final Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM pick its default. Daemon state and priority are
            // inherited from the calling thread, which is why they are reset below.
            Thread t = new Thread(group, r, namePrefix + threadCount.getAndIncrement(), 0);
            // 守护线程
            if (t.isDaemon())
                t.setDaemon(false);
            // Normal Thread
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
