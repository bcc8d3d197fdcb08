/*
 * Process-wide flags shared by the connection code; only reconnecting is volatile.
 */
package jd.jszt.jimcorewrapper.util;

public final class GlobalState {
    private static final String TAG = "GlobalUtils";

    public static volatile boolean reconnecting = false;

    public static boolean resendTimeoutPending = false;
    public static boolean resendScheduled;
}
