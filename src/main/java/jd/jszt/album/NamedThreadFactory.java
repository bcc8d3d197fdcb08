/*
 * Builds non-daemon, normal-priority threads named pool-N-thread- followed by the given name and
 * M, where N counts factories created in the process and M counts threads made by this factory.
 */
package jd.jszt.album;

import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;

    public NamedThreadFactory(String threadName) {
        if (TextUtils.isEmpty(threadName)) {
            threadName = "";
        }

        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // Example: a factory made first in the process with "foralbum" names its first thread
        // pool-1-thread-foralbum1; a null or empty name leaves nothing between "thread-" and the
        // number.
        namePrefix = "pool-" + poolNumber.getAndIncrement() + "-thread-" + threadName;
    }

    @Override
    public final Thread newThread(Runnable r) {
        // Stack size 0 means the platform default; the group comes from the security manager when
        // one is installed.
        Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0L);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }

        if (t.getPriority() != 5) {
            t.setPriority(5);
        }

        return t;
    }
}
