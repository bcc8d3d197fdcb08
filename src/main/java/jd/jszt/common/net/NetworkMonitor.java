/*
 * register swaps in a new default-network callback after removing any earlier one, so at most one
 * is active. A one-element array holds whether a network was up, seeded from NetworkUtils at
 * registration; only a change from down to up calls service.setState. Both statics change only
 * inside methods synchronized on the class.
 */
package jd.jszt.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.net.NetworkUtils;

/**
 * While registered, a network that comes back asks the service for an automatic login (1001025).
 */
public final class NetworkMonitor {
    private static ConnectivityManager.NetworkCallback callback;
    private static ConnectivityManager registered;

    private NetworkMonitor() {
    }

    public static synchronized void register(final NotificationService service) {
        unregister();
        final ConnectivityManager manager = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An array so the callback can change the flag; when the device is online at registration,
        // the immediate onAvailable for the current network is ignored.
        final boolean[] available = {NetworkUtils.isNetworkAvailable(service)};
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                if (!available[0]) {
                    available[0] = true;
                    service.setState(1001025);
                }
            }

            @Override
            public void onLost(Network network) {
                available[0] = false;
            }
        };
        manager.registerDefaultNetworkCallback(callback);
        registered = manager;
    }

    public static synchronized void unregister() {
        if (callback != null) {
            // registered is set whenever callback is, both under the class lock.
            registered.unregisterNetworkCallback(callback);
            callback = null;
            registered = null;
        }
    }
}
