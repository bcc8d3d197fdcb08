package jd.jszt.jimcore.message.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.userInfo.AccountManager;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Hands the core's work to the registered NotificationService as start intents: "command.key"
 * is the command (1000001 send a packet, 1000002 stop the connection, 1000003 stop the service,
 * 1000004 log in, 1000005 log out, 1000008 reconnect) and "command.param" its argument.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private static Class<? extends NotificationService> serviceClass;

    private ServiceRegistry() {
    }

    public static void registerService(Class<? extends NotificationService> service) {
        serviceClass = service;
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /** A new unique packet id. */
    public static String getSdkVersion() {
        return UUID.randomUUID().toString();
    }

    private static Intent command(int command) {
        Context context = AppContextHolder.getAppContext();
        return new Intent(context, serviceClass).putExtra("command.key", command);
    }

    private static void start(Intent intent) {
        AppContextHolder.getAppContext().startService(intent);
    }

    public void sendCommand(int command) {
        start(command(command));
    }

    public void sendCommandWithExtras(int command, Bundle extras) {
        start(command(command).putExtras(extras));
    }

    public BaseMessage sendMessage(BaseMessage message) {
        start(command(1000001).putExtra("command.param", message));
        return message;
    }

    /** Logs the user in with the password as credential. */
    public boolean startSession(String pin, String appId, String password) {
        UserInfo userInfo = new UserInfo();
        userInfo.pin = pin;
        userInfo.appId = appId;
        userInfo.cr = password;
        start(command(1000004).putExtra("command.param", userInfo));
        return true;
    }

    /** The core has no group sessions: the group id is not used. */
    public boolean startSessionWithExtra(String pin, String appId, String password, String groupId) {
        return startSession(pin, appId, password);
    }

    /** Ends the current session and logs in again with the new password. */
    public boolean endSession(String pin, String appId, String password) {
        sendCommand(1000002);
        return startSession(pin, appId, password);
    }

    /** The core has no group sessions: the group id is not used. */
    public boolean endSessionWithExtra(String pin, String appId, String password, String groupId) {
        return endSession(pin, appId, password);
    }

    /** True while this pin is signed in. */
    public boolean hasSession(String pin, String sessionId) {
        UserInfo user = AccountManager.currentUserInfo;
        return user != null && TextUtils.equals(user.pin, pin) && ConnectionConfig.getState() == 8;
    }

    public void pauseService() {
        sendCommand(1000002);
    }

    public void stopService() {
        sendCommand(1000003);
    }

    /** Logs out. */
    public void enableNetwork() {
        sendCommand(1000005);
    }

    /** Drops the connection and connects again. */
    public void disableNetwork() {
        sendCommand(1000008);
    }
}
