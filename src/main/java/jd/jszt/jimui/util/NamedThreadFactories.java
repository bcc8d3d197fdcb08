/*
 * Public entry point for the package-private NamedThreadFactory, whose threads all share the one
 * name given.
 */
package jd.jszt.jimui.util;

import java.util.concurrent.ThreadFactory;

/**
 * 创建daemon为false的线程工厂
 *
 */
public final class NamedThreadFactories {

    private NamedThreadFactories() {
    }

    public static ThreadFactory newThreadFactory(String name) {
        return new NamedThreadFactory(name);
    }
}
