/*
 * Keeps one process-wide CommandService; getConfig throws IllegalStateException until setConfig
 * has supplied it.
 */
package jd.jszt.cservice;

import jd.jszt.cservice.service.CommandService;

public final class LoginConfigHolder {

    private static volatile CommandService config;

    public static void setConfig(CommandService config) {
        LoginConfigHolder.config = config;
    }

    public static CommandService getConfig() {
        // A single volatile read, so the null check and the returned value agree.
        CommandService netConfig = LoginConfigHolder.config;
        if (netConfig == null) {
            throw new IllegalStateException("LoginConfig must be provided");
        }
        return netConfig;
    }

    private LoginConfigHolder() {}
}
