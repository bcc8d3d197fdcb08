/*
 * Process-wide connection flags held in volatile statics, which threads read and write without
 * locks.
 */
package jd.jszt.jimcore.core.state;

/**
 * The connection state: 1 finding the server, 2 connecting, 3 connected, 4 failed, 5 stopped,
 * 6 authenticating, 7 auth refused, 8 signed in.
 */
public final class ConnectionConfig {
    /**
     * Starts at 5; setState accepts any int without checking it.
     */
    private static volatile int state = 5;
    /** Consecutive connection failures; reset on a successful auth. */
    public static volatile int connectErrorTime;
    public static volatile boolean screenOn = true;

    private ConnectionConfig() {
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }
}
