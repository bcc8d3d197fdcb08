/*
 * Keeps one process-wide CoreNetConfig; getConfig throws IllegalStateException until setConfig has
 * run.
 */
package jd.jszt.cservice;

import jd.jszt.cservice.service.CoreNetConfig;

public final class CoreNetConfigHolder {

    private static volatile CoreNetConfig config;

    public static void setConfig(CoreNetConfig config) {
        CoreNetConfigHolder.config = config;
    }

    public static CoreNetConfig getConfig() {
        // A single volatile read, so the null check and the returned value agree.
        CoreNetConfig netConfig = config;
        if (netConfig == null) {
            throw new IllegalStateException("CoreNetConfig must be provided");
        }
        return netConfig;
    }

    private CoreNetConfigHolder() {}
}
