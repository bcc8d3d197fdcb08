/*
 * Drives a toolbar title and a network bar from the core connection state. setTitle stores the
 * wanted title, and showLoading registers a local receiver that reruns update on each state
 * broadcast; hideLoading removes that receiver. update reads the current state each time and uses
 * nothing carried in the broadcast.
 */
package jd.jszt.jimui.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcore.core.tcp.TcpConstants;
import jd.jszt.jimui.widget.IMBaseToolbar;
import jd.jszt.jimui.widget.NetworkStateView;

/**
 * Shows the screen's title, or the connection's state while it is not signed in: "connecting"
 * in the title while it connects, the network bar when it failed. It follows the core's state
 * broadcasts (command 1000104) between showLoading and hideLoading.
 */
public final class ToolbarHelper {
    private static final int STATE_CHANGED = 1000104;

    private final Activity activity;
    private final IMBaseToolbar toolbar;
    private final NetworkStateView networkStateView;
    /**
     * Kept so the title comes back as soon as the state leaves the connecting group.
     */
    private CharSequence title;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other commands on the same action are ignored; a missing "what" reads as 0 and is
            // ignored too.
            if (intent.getIntExtra("what", 0) == STATE_CHANGED) {
                update();
            }
        }
    };

    public ToolbarHelper(Activity activity, IMBaseToolbar toolbar, NetworkStateView networkStateView) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.networkStateView = networkStateView;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        update();
    }

    public void showLoading() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(TcpConstants.notifySuffix));
        // Applies the current state at once, since no broadcast may arrive until the state next
        // changes.
        update();
    }

    public void hideLoading() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    private void update() {
        int state = ConnectionConfig.getState();
        // States 1, 2, 3 and 6 show the connecting text instead of the title; any other state
        // shows the stored title, which may be null.
        boolean connecting = state == 1 || state == 2 || state == 3 || state == 6;
        toolbar.setTitle(connecting ? activity.getString(R.string.jim_ui_state_connecting) : title);
        if (state == 4 || state == 5) {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            // With an active, connected network the bar shows the connect-failed text; otherwise
            // it shows the network-error text.
            networkStateView.show(network != null && network.isConnected()
                    ? R.string.jim_ui_state_connect_failed : R.string.jim_ui_state_connect_network_error);
        } else {
            networkStateView.setVisibility(View.GONE);
        }
    }
}
