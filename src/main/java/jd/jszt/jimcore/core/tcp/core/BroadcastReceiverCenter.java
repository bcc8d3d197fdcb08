/*
 * Listens for system broadcasts about connectivity, Wi-Fi signal and state, time, date and zone,
 * and screen and unlock, and turns them into actions on the NotificationService. register builds
 * one static receiver bound to the given service and registers it through that service, and
 * unregister removes it and clears the static so a later register can build a new one. onReceive
 * branches on the action. Network up, screen on and user present ask the service for
 * heartbeatStart; network loss stops the service and sends a command; time changes send a
 * timeout-event command; screen changes update the shared screenOn flag.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import jd.jszt.common.log.Logger;
import jd.jszt.net.NetworkUtils;
import jd.jszt.jimcore.core.config.NetworkConfig;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcore.core.tcp.TcpConstants;

/**
 * 接收网络、时间和屏幕等系统广播并转发给 NotificationService
 */
public class BroadcastReceiverCenter extends BroadcastReceiver {
    private static final String tag = "BroadcastReceiverCenter";

    /**
     * At most one receiver exists at a time; while this is non-null, register does nothing, so a
     * second service passed in is ignored until unregister runs.
     */
    private static BroadcastReceiverCenter instance = null;

    private NotificationService service;

    /**
     * Exceptions are logged and swallowed; instance is assigned before registerReceiver, so it
     * stays set even when that call throws.
     */
    public static void register(NotificationService service) {
        try {
            if (instance == null) {
                instance = new BroadcastReceiverCenter(service);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION); //信号强度变化
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //wifi开关

                intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
                intentFilter.addAction(Intent.ACTION_TIME_CHANGED);

                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_USER_PRESENT);

                // The service serves as the Context, so the receiver is tied to it, and unregister
                // goes through the service passed to it.
                service.registerReceiver(instance, intentFilter);
            }
        } catch (Exception e) {
            Logger.error(tag, "register: ", e);
        }

    }

    /**
     * Does nothing when no receiver is held; instance is cleared only after unregisterReceiver
     * returns, so a throwing call leaves it set and only logs.
     */
    public static void unregister(NotificationService service) {
        try {
            if (instance != null) {
                service.unregisterReceiver(instance);
                instance = null;
            }
        } catch (Exception e) {
            Logger.error(tag, "unRegister: ", e);
        }
    }

    public BroadcastReceiverCenter(NotificationService service) {
        this.service = service;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored, and any action not named in the switch falls
        // through with no effect.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION: {
                //网络连接变化
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, and that is the
                // only test here, so a non-null network counts as available even before it is
                // connected.
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if (netInfo != null) {  //网络变成可用
                    Logger.debug(tag,"onReceive: CONNECTIVITY_ACTION: ENABLE");
                    // A returning network asks for heartbeatStart, the same code used for screen
                    // on and user present.
                    service.setState(TcpConstants.HeartbeatCodes.heartbeatStart);
                } else {
                    Logger.debug(tag,"onReceive: CONNECTIVITY_ACTION: DISABLE");
                    // On loss the service is stopped first, then an eventPacketAck command with no
                    // parameters is sent.
                    service.stop2();
                    ExBroadcastSender.notifyCommand(TcpConstants.eventPacketAck,null,null);
                }
            }
            break;

            case WifiManager.RSSI_CHANGED_ACTION: {
                //wifi信号变化
                int level = NetworkUtils.getWifiRssiLevel(context);
                NetworkConfig.setRssiLevel(level);
                Logger.debug(tag,"onReceive: wifi rssi level = ["+level+"]");
            }
            break;
            case WifiManager.WIFI_STATE_CHANGED_ACTION: {
                //wifi开关状态变化
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Logger.debug(tag,"onReceive: wifiState = ["+wifiState+"]");

            }
            break;

            // All three time actions share one branch that sends an eventPacketTimeout command
            // with no parameters.
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:{
                //时间或时区变化
                Logger.debug(tag,"onReceive: TIME_CHANGED, action = ["+action+"]");
                ExBroadcastSender.notifyCommand(TcpConstants.eventPacketTimeout,null,null);
            }
            break;

            case Intent.ACTION_SCREEN_OFF: {
                //息屏
                Logger.debug(tag,"onReceive: ACTION_SCREEN_OFF");
                // Screen off only clears the flag; the connection is not touched.
                ConnectionConfig.screenOn = false;
            }
            break;

            case Intent.ACTION_SCREEN_ON: {
                Logger.debug(tag,"onReceive: ACTION_SCREEN_ON");
                ConnectionConfig.screenOn = true;
                service.setState(TcpConstants.HeartbeatCodes.heartbeatStart);
            }
            break;

            case Intent.ACTION_USER_PRESENT: {
                Logger.debug(tag,"onReceive: ACTION_USER_PRESENT");
                // Unlock also asks for heartbeatStart, so screen on followed by unlock requests it
                // twice.
                service.setState(TcpConstants.HeartbeatCodes.heartbeatStart);
            }
            break;
        }
    }
}
