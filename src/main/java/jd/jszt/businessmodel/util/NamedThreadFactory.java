package jd.jszt.businessmodel.util;

import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes non-daemon, normal-priority threads named pool-N-thread-<name>M, where N counts factories
 * and M counts threads made by this factory.
 */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories, so each new factory takes the next pool number, starting at 1.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(String name) {
        // A null or empty name gives a prefix such as "pool-1-thread-". The name and the counter
        // run together, so the name "io" in the second factory yields "pool-2-thread-io1".
        String name1 = (TextUtils.isEmpty(name)) ? ("") : name;
        SecurityManager s = System.getSecurityManager();
        // The thread group comes from the SecurityManager when one is installed, otherwise from
        // the thread that builds the factory.
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = "pool-" +
                poolNumber.getAndIncrement() +
                "-thread-" + name1;
    }

    @Override
    public final Thread newThread(Runnable r) {
        // A stack size of 0 leaves the default; the daemon and priority checks below reset values
        // the new thread inherits from its creator.
        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
