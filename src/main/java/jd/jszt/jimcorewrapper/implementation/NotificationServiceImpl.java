/*
 * Adapts the core NotificationService to this wrapper. It handles Intent commands about pending
 * messages and turns login, retry and failure Message codes into broadcasts, auto-login attempts
 * and ConnectionCallback events. Its state is static and shared by all instances: the Dispatcher
 * set in initComponents and cleared in release, plus three retry counters that onUserInfoReady
 * resets. A completed login posts message code 2048 with a 5000 ms delay. onLoginMessage maps that
 * code to scheduleCome5sOnce.
 */
package jd.jszt.jimcorewrapper.implementation;

import android.content.Intent;
import android.os.Message;

import java.io.Serializable;
import java.util.ArrayList;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.common.log.Logger;
import jd.jszt.common.request.RequestUtils;
import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.core.tcp.core.Dispatcher;
import jd.jszt.jimcore.core.tcp.core.ExBroadcastSender;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.tcp.core.ResendQueue;
import jd.jszt.jimcore.core.tcp.core.TimeoutTracker;
import jd.jszt.jimcore.core.tracker.TrackerFields;
import jd.jszt.jimcore.core.userInfo.AccountManager;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDaoWrapper;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.listener.ConnectionCallback;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;
import jd.jszt.jimcorewrapper.tcpup.TcpUpOutMsg;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.jimcorewrapper.util.GlobalState;

public class NotificationServiceImpl extends NotificationService {

    /**
     * Dispatcher registered by initComponents and returned by getPendingUser. It is null before
     * init and after release.
     */
    private static Dispatcher instance = null;
    /**
     * Counts code-199 messages since the last completed login.
     */
    private static int reconnectCount = 0;
    private static final String TAG = "NotificationServiceImpl";
    private static int heartbeatRetryCount = 0;
    private static int timeoutRetryCount = 0;
    /**
     * Action 700 stops timeout tracking for the single id in the msgId extra. A null Intent is
     * ignored.
     */
    private static void handleCommand(Intent intent) {
        if (intent != null) {
            String msgId = intent.getStringExtra("msgId");
            TimeoutTracker.getInstance().leave(msgId);
        }
    }

    /**
     * Action 701 removes every id in the msgIds extra from both the resend queue and the timeout
     * tracker.
     */
    private static void handleBatchCommand(Intent intent) {
        if (intent != null) {
            ArrayList<String> msgIds = intent.getStringArrayListExtra("msgIds");
            ResendQueue.getInstance().removeByIds(msgIds);
            TimeoutTracker.getInstance().removeMsgs(msgIds);
        }
    }

    /**
     * Action 702 empties the resend queue and the tracker's pending entries.
     */
    private static void reLogin() {
        ResendQueue.getInstance().clear();
        TimeoutTracker.getInstance().clearPending();
    }

    private static void clearDataAndStop() {
        Logger.debug("NotificationServiceImpl", "resendTimeoutMsg() called");
    }

    @Override
    public final boolean doSendPacket(BaseMessage packet) {
        return sendPacket(packet);
    }

    @Override
    public final void onCommand(Intent intent, int action) {
        // Action values other than 700, 701 and 702 are ignored.
        switch (action) {
            case 700:
                handleCommand(intent);
                break;
            case 701:
                handleBatchCommand(intent);
                break;
            case 702:
                reLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initComponents() {
        instance = this;
    }

    @Override
    public final void release() {
        try {
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Dispatcher captured in initComponents, or null when none is registered.
     */
    public static Dispatcher getPendingUser() {
        return instance;
    }

    @Override
    protected final void onLogin() {

    }

    @Override
    protected final void onLogout() {
    }

    @Override
    protected final void onStartLogin() {
    }

    @Override
    protected final void onLogoutCleanup(Message msg) {
        ServiceManager.getInstance();
        // The logout packet carries the SDK version, aid and pin. It is sent only while a current
        // user record exists.
        if (AccountManager.currentUserInfo != null) {
            ServiceManager.sendMessage(new TcpUpOutMsg(ServiceManager.getSdkVersion(), AccountInfo.getAid(),
                    AccountInfo.getPin()));
        }
    }

    @Override
    protected final boolean isConnected() {
        // Reports the connection as up unconditionally.
        return true;
    }

    @Override
    protected final void onConnectionLost() {
    }

    @Override
    protected final void onReconnect() {

    }

    @Override
    protected final void onPause() {
    }

    @Override
    protected final void onNetworkChange() {

    }

    @Override
    protected final void onResume() {
    }

    @Override
    protected final void onDisconnected() {
    }

    @Override
    protected final void onUserInfoReady(UserInfo user) {
        AccountManager.currentUserInfo = user;
        // A completed login clears all three retry counters and the reconnecting flag.
        reconnectCount = 0;
        heartbeatRetryCount = 0;
        timeoutRetryCount = 0;
        GlobalState.reconnecting = false;
        // When isLoggedIn() is false, the resend-timeout flag is raised and the scheduled flag
        // cleared.
        if (!isLoggedIn()) {
            GlobalState.resendTimeoutPending = true;
            GlobalState.resendScheduled = false;
            Logger.debug("NotificationServiceImpl", "resendTimeoutMsg() called");
        }
        // Five seconds later, code 2048 clears both resend flags again and notifies the callback's
        // onDisconnect.
        Message msg = Message.obtain();
        msg.what = 2048;
        sendMessageDelayed(msg, 5000L);
        ConnectionCallback operation = ServiceLocator.get(ConnectionCallback.class);
        if (operation != null) {
            operation.onConnect();
        }
    }

    @Override
    protected final void onTrackerMessage(Message msg) {
        // Only a TcpDownFailure payload removes stored user info without pin and broadcasts
        // command 1000006. Other payloads do nothing.
        if (msg.obj != null && msg.obj instanceof TcpDownFailure) {
            UserInfoDaoWrapper.getInstance();
            UserInfoDaoWrapper.removeInfoWithoutPin();
            ExBroadcastSender.notifyCommand(1000006, null, null);
        }
    }

    @Override
    protected final void onLoginMessage(Message msg) {
        // Listed codes with no call after them are ignored, just like unlisted codes.
        switch (msg.what) {
            case 5:
                scheduleLogoutFinished(msg);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 19:
            case 90:
            case 91:
            case 92:
            case 101:
            case 105:
                break;
            case 111:
                autoLogin();
                break;
            case 112:
            case 196:
            case 197:
            case 198:
                break;
            case 199:
                // The counter starts at 0 and the test is <= 30, so the first 31 code-199 messages
                // try auto-login and broadcast 1000104. Later ones only increment the counter
                // until onUserInfoReady resets it.
                if (reconnectCount <= 30) {
                    autoLogin();
                    ExBroadcastSender.notifyCommand(1000104, null, null);
                }
                reconnectCount++;
                break;
            case 205:
                // Codes 205, 2030004 and 21000010 all take the same kick-out path.
                scheduleKickOut2(msg);
                break;
            case 2048:
                scheduleCome5sOnce(msg);
                break;
            case 210011:
                scheduleTrackerFinished(msg);
                break;
            case 2030004:
                scheduleKickOut2(msg);
                break;
            case 21000010:
                scheduleKickOut2(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Code 210011 marks the session logged out and stops the service via stop2. It then sends a
     * tracking request, removes stored user info without pin, and broadcasts 210011 with msg.obj.
     * msg.obj must be a TcpDownFailure.FailureBody or null, or the cast throws.
     */
    private void scheduleTrackerFinished(Message msg) {
        Logger.debug("NotificationServiceImpl", "scheduleFailureVersion() called with: msg = [" + msg.toString() + "]");
        loggedIn = false;
        stop2();
        RequestUtils.sendTrack(AppContextHolder.getAppContext(), TrackerFields.TrackerKeyEnum.TRACKER_ID.getValue(),
                TrackerFields.TrackerTypeEnum.REQUEST_TRACKER.getValue());
        UserInfoDaoWrapper.getInstance();
        UserInfoDaoWrapper.removeInfoWithoutPin();
        ExBroadcastSender.notifyCommand(210011, (TcpDownFailure.FailureBody) msg.obj, null);
    }

    private static void scheduleCome5sOnce(Message msg) {
        Logger.debug("NotificationServiceImpl", "scheduleCome5sOnce() called with: msg = [" + msg + "]");
        // Clears both resend flags set around login before telling the callback onDisconnect.
        GlobalState.resendTimeoutPending = false;
        GlobalState.resendScheduled = false;
        ConnectionCallback operation = ServiceLocator.get(ConnectionCallback.class);
        if (operation != null) {
            operation.onDisconnect();
        }
    }

    @Override
    protected final void onRetryMessage(Message msg) {
        // Threshold 4: five calls increment the counter to 5 and retry via
        // scheduleFailureRequestToken. The sixth call resets it to 0 and broadcasts 1000007
        // instead.
        if (heartbeatRetryCount > 4) {
            heartbeatRetryCount = 0;
            ExBroadcastSender.notifyCommand(1000007, null, null);
        } else {
            heartbeatRetryCount++;
            scheduleFailureRequestToken(msg);
        }
    }

    @Override
    protected final void onAuthMessage(Message msg) {
        // Threshold 9: ten calls retry, then the eleventh resets the counter and broadcasts
        // 1000007.
        if (timeoutRetryCount > 9) {
            timeoutRetryCount = 0;
            ExBroadcastSender.notifyCommand(1000007, null, null);
        } else {
            timeoutRetryCount++;
            scheduleFailureRequestToken(msg);
        }
    }

    @Override
    protected final void onKickOutMessage(Message msg) {
        // msg.obj must be Serializable or null for the cast to succeed.
        ExBroadcastSender.notifyCommand(5, (Serializable) msg.obj, null);
    }

    protected final void onOtherLoginMessage(Message msg) {
        // Rebroadcasts msg.what unchanged as the command id, with msg.obj as payload.
        ExBroadcastSender.notifyCommand(msg.what, (Serializable) msg.obj, null);
    }
}
