/*
 * Makes non-daemon threads that all carry the exact name given, with no counter or suffix, so they
 * keep the JVM running until they finish.
 */
package jd.jszt.jimui.util;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final boolean daemon;

    NamedThreadFactory(String name) {
        this.name = name;
        this.daemon  = false;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(daemon);
        return t;
    }
}
