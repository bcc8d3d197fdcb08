/*
 * Gives static access to the core service registry: session start and end, network on and off,
 * pause, stop and message sending all pass straight to ServiceRegistry.getInstance(). It also
 * builds auth and re-auth packets and resends one pending packet on resume. The lazily created
 * instance holds the application context, and only the notification methods use it. Those methods
 * start NotificationServiceImpl with an Intent whose "command.key" extra selects the action.
 */
package jd.jszt.jimcorewrapper.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import jd.jszt.common.log.Logger;
import jd.jszt.cservice.LoginConfigHolder;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.message.service.ServiceRegistry;
import jd.jszt.jimcore.core.tcp.core.PacketSource;
import jd.jszt.jimcore.core.userInfo.AccountManager;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;
import jd.jszt.jimcorewrapper.tcpup.TcpUpAuthMsg;
import jd.jszt.jimcorewrapper.tcpup.TcpUpOutMsg;

public final class ServiceManager {

    /**
     * Application context read from AppContextHolder when the singleton is built; it is both the
     * Intent source and the caller of startService.
     */
    Context context;
    private final static String TAG = "ServiceManager";
    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile ServiceManager instance;

    private ServiceManager(Context context) {
        this.context = context;
        instance = this;
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from building two managers.
     */
    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager(AppContextHolder.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * After clearing, the next getInstance builds a new manager and reads the app context again.
     */
    private static void resetInstance() {
        instance = null;
    }

    public static String getSdkVersion() {
        return ServiceRegistry.getSdkVersion();
    }


    private static void sendCommand(int command) {
        ServiceRegistry.getInstance().sendCommand(command);
    }

    private static void sendCommandWithExtras(int command, Bundle extras) {
        ServiceRegistry.getInstance().sendCommandWithExtras(command, extras);
    }

    public static void resumeService() {
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();
        // A null from the loader means no packet source is available, and the method then sends
        // nothing.
        PacketSource packetSource = CoreServiceLoader.load(PacketSource.class).get();
        if (packetSource != null) {
            // Only one packet is taken per call, and a null packet is silently skipped.
            BaseMessage baseMessage = packetSource.getPacket();
            if (baseMessage != null) {
                serviceRegistry.sendMessage(baseMessage);
            }
        }
    }

    private static boolean hasSession(String eId, String sessionId) {
        return ServiceRegistry.getInstance().hasSession(eId, sessionId);
    }

    public static boolean startSession(String eId, String fAppId, String sessionId) {
        return ServiceRegistry.getInstance().startSession(eId, fAppId, sessionId);
    }


    private static boolean startSessionWithExtra(String eId, String fAppId, String sessionId, String groupId) {
        return ServiceRegistry.getInstance().startSessionWithExtra(eId, fAppId, sessionId, groupId);
    }

    public static boolean endSession(String eId, String fAppId, String sessionId) {
        return ServiceRegistry.getInstance().endSession(eId, fAppId, sessionId);
    }

    private static boolean endSessionWithExtra(String eId, String fAppId, String sessionId, String groupId) {
        return ServiceRegistry.getInstance().endSessionWithExtra(eId, fAppId, sessionId, groupId);
    }

    private static void pauseService() {
        ServiceRegistry.getInstance().pauseService();
    }

    private static void stopService() {
        ServiceRegistry.getInstance().stopService();
    }

    public static void enableNetwork() {
        ServiceRegistry.getInstance().enableNetwork();
    }

    public static void disableNetwork() {
        ServiceRegistry.getInstance().disableNetwork();
    }

    public static BaseMessage sendMessage(BaseMessage message) {
        return ServiceRegistry.getInstance().sendMessage(message);
    }

    /**
     * Returns null when eid is null or empty. The caller's token replaces the one the AuthBody
     * constructor filled in, even when that token is null. If the result is empty, the login
     * config name is used instead.
     */
    public static BaseMessage createTcpUpAuthMsg(String eid, String token, String credential) {
        TcpUpAuthMsg msg = null;
        if (!TextUtils.isEmpty(eid)) {
            TcpUpAuthMsg.AuthBody body = new TcpUpAuthMsg.AuthBody();
            body.token = token;
            LoginConfigHolder.getConfig();
            if (TextUtils.isEmpty(body.token)) {
                body.token = LoginConfigHolder.getConfig().getName();
            }
            // The credential likewise replaces the constructor's value. Only a non-empty
            // credential sets loginMode to 3; otherwise loginMode stays null.
            body.credential = credential;
            if (!TextUtils.isEmpty(credential)) {
                body.loginMode = 3;
            }
            // The token is masked as "***" so it never reaches the log.
            Logger.info(TAG, "createTcpUpAuthMsg: auth, body = [" + (body.token != null ? "***" : null) + "]");
            msg = new TcpUpAuthMsg(ServiceRegistry.getSdkVersion(), null, eid, body);
            Logger.info(TAG, "createTcpUpAuthMsg: auth, msg = [" + msg.toString() + "]");
        }
        return msg;
    }

    /**
     * Returns null for an empty eid. Unlike createTcpUpAuthMsg, the token is cleared, while fields
     * the constructor filled, such as credential, are kept. fid fills the second constructor slot,
     * which the auth variant leaves null.
     */
    public static BaseMessage createReAuthMsg(String eid, String fid) {
        TcpUpAuthMsg msg = null;
        if (!TextUtils.isEmpty(eid)) {
            Logger.info(TAG, "createTcpUpAuthMsg: re_auth");
            TcpUpAuthMsg.AuthBody body = new TcpUpAuthMsg.AuthBody();
            body.token = null;
            msg = new TcpUpAuthMsg(ServiceRegistry.getSdkVersion(), fid, eid, body);
            Logger.info(TAG, "createTcpUpAuthMsg: re_auth, msg = [" + msg.toString() + "]");
        }
        return msg;
    }

    private static void sendDeviceMessage() {
        // Nothing is sent unless a user is logged in; the packet carries the account aid and pin.
        if (AccountManager.currentUserInfo != null) {
            TcpUpOutMsg msg = new TcpUpOutMsg(ServiceRegistry.getSdkVersion(), AccountInfo.getAid(), AccountInfo.getPin());
            ServiceRegistry.getInstance().sendMessage(msg);
        }
    }

    /**
     * Returns false and starts nothing for a null or empty msgId. A true result means only that
     * the Intent was dispatched.
     */
    private boolean startNotification(String msgId) {
        boolean result = false;
        if (!TextUtils.isEmpty(msgId)) {
            Intent intent = new Intent(context, NotificationServiceImpl.class);
            intent.putExtra("msgId", msgId);
            intent.putExtra("command.key", 700);
            context.startService(intent);
            result = true;
        }
        return result;
    }

    /**
     * Sends command 702 with no message ids.
     */
    private void clearNotifications() {
        Intent intent = new Intent(context, NotificationServiceImpl.class);
        intent.putExtra("command.key", 702);
        context.startService(intent);
    }

    private void removeNotifications(ArrayList<String> msgIdList) {
        Intent intent = new Intent(context, NotificationServiceImpl.class);
        // An ArrayList is Serializable, so this resolves to the Serializable overload of putExtra.
        intent.putExtra("msgIds", msgIdList);
        intent.putExtra("command.key", 701);
        context.startService(intent);
    }
}
