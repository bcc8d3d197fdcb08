package jd.jszt.jimcore.core.time;

/**
 * The time stamped on outgoing packets, in milliseconds.
 */
public final class ServerTime {

    private ServerTime() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
