/*
 * Static, mutable timeouts read by the connection code; init changes only the packet timeout,
 * based on the Wi-Fi signal.
 */
package jd.jszt.jimcore.core.config;

import android.content.Context;

import jd.jszt.net.NetworkUtils;

/**
 * Timeouts of the chat connection, in milliseconds, and the packet timeout, in seconds. A weak
 * Wi-Fi signal (level 0 or 1 of 4) doubles the packet timeout.
 */
public final class NetworkConfig {
    private static final int PACKET_TIMEOUT = 15;
    public static int connectTimeout = 10000;
    public static int authTimeout = 10000;
    public static int timeout = PACKET_TIMEOUT;
    public static int requestTimeout = 15000;

    private NetworkConfig() {
    }

    public static void init(Context context) {
        // Off Wi-Fi nothing changes, so timeout keeps whatever value an earlier call left.
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.TYPE_WIFI) {
            setRssiLevel(NetworkUtils.getWifiRssiLevel(context));
        }
    }

    public static void setRssiLevel(int level) {
        // For example, level 1 gives 30 and level 3 gives 15; any level below 0 also doubles it.
        timeout = level <= 1 ? 2 * PACKET_TIMEOUT : PACKET_TIMEOUT;
    }
}
