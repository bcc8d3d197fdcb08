/*
 * Reads the device's connectivity. isNetworkAvailable checks that the active network is connected,
 * getNetworkType maps it to three constants, and getNetworkInfo wraps that type. Also gives the
 * Wi-Fi signal level, the first IPv4 address, and a WifiInfo-style int in dotted form.
 */
package jd.jszt.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private NetworkUtils() {
    }

    /**
     * Filled by getNetworkInfo, which sets only the type.
     */
    public static final class NetworkInfo {
        public int networkType;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** TYPE_WIFI, TYPE_MOBILE or TYPE_NONE. */
    public static int getNetworkType(Context context) {
        if (!isNetworkAvailable(context)) {
            return TYPE_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every connected type other than Wi-Fi, ethernet included, is reported as TYPE_MOBILE.
        return manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        NetworkInfo info = new NetworkInfo();
        info.networkType = getNetworkType(context);
        return info;
    }

    /** The signal level of the connected Wi-Fi, 0 to 4. */
    public static int getWifiRssiLevel(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // calculateSignalLevel with 5 levels maps the RSSI to a value from 0 to 4.
        return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
    }

    /** The first IPv4 address of this device that is not loopback, or null. */
    public static String getMobileIp() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, so when
            // Wi-Fi and cellular are both up the result depends on that order.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing interfaces gives null, the same as finding no address.
            return null;
        }
        return null;
    }

    /** An IPv4 address as WifiInfo gives it (little-endian int) in dotted form. */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
