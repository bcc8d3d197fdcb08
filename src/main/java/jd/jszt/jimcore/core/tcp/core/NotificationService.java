/*
 * Runs the instant-messaging connection as a sticky Android service and drives its login, connect,
 * authenticate and teardown sequence. Start intents are turned into ServiceEventDispatchTask
 * objects, and handler messages are turned into MessageDispatchTask objects. Both are run on one
 * single-thread executor, so commands and state callbacks run one at a time in submission order.
 * The shared `pendingUser` field marks the login in progress: it is set before
 * `startLoginWithUserInfo2`, cleared by `stop2`, and checked by the connect and auth callbacks so
 * that they drop results for a cancelled or replaced login. Subclasses supply packet sending and
 * the `on*` hooks.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.common.log.Logger;
import jd.jszt.common.net.NetworkMonitor;
import jd.jszt.net.NetworkUtils;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.core.config.NetworkConfig;
import jd.jszt.jimcore.core.session.SessionHelper;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcore.core.tracker.ConnectionTracker;
import jd.jszt.jimcore.core.tracker.database.TrackerDaoWrapper;
import jd.jszt.jimcore.core.userInfo.AccountManager;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDaoWrapper;
import jd.jszt.jimcore.core.userInfo.database.UserInfoEntity;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcore.thread.ThreadPools.NamedThreadFactory;

/**
 * Base class of Notification Service
 */
public abstract class NotificationService extends Service implements Dispatcher {
    private static final String TAG = "NotificationService";

    /**
     * Written on the executor thread and read through `isLoggedIn()` from other threads, hence
     * volatile. It is set true only in `scheduleAuthSuccess2` and reset by logout, kick-out,
     * logout-finished and token failure.
     */
    protected volatile boolean loggedIn = false;

    protected final boolean isLoggedIn() {
        return loggedIn;
    }

    protected Handler handler;

    protected NetCoreManager connection;

    private ExecutorService executor;

    ConnectionTracker tracker;

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate() called");

        // The creation order matters: the tracker, router and executor must exist before
        // `connection` and `handler` are built, and `initComponents()` runs last so subclasses can
        // use every field.
        tracker = new ConnectionTracker(this);
        IncomePacketRouter.getInstance().start();
        // One core thread, one max thread and an unbounded queue, so at most one task runs at a
        // time and tasks run in the order they were posted.
        executor = new ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("NotificationService-Executor"));
        NetworkConfig.init(this);
        BroadcastReceiverCenter.register(this);
        connection = new NetCoreManager(this);
        handler = new MessageHandler(this);
        initComponents();
    }

    /**
     * Static with a WeakReference, so queued or delayed messages do not keep a destroyed service
     * alive; messages that arrive after the service is collected are dropped.
     */
    static final class MessageHandler extends Handler {
        private WeakReference<NotificationService> serviceRef;

        public MessageHandler(NotificationService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            NotificationService service = serviceRef.get();
            if (service == null) {
                return;
            }
            // Android recycles the original Message once `handleMessage` returns, so a copy is
            // handed to the executor, which reads it later on another thread.
            Message msgClone = Message.obtain(msg);
            service.post(new MessageDispatchTask(this, msgClone, service));
        }
    }

    @Override
    public final void onDestroy() {
        Logger.info(TAG, "onDestroy() called");
        // The teardown order is receivers, pending handler messages, the connection (via `stop2`),
        // the router and then the executor, so that no new work is queued while the service shuts
        // down. `release()` lets the subclass clean up last.
        BroadcastReceiverCenter.unregister(this);
        handler.removeCallbacksAndMessages(null);
        stop2();
        IncomePacketRouter.getInstance().stop();
        executor.shutdown();
        release();

    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        //nothing
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts can deliver a null intent, so that case is ignored. A missing
        // `command.key` defaults to -1 and is also ignored; only commands that are zero or greater
        // are dispatched.
        if (intent != null) {
            int command = intent.getIntExtra("command.key", -1);
            if (command >= 0) {
                Logger.info(TAG, "performCommand() called with: intent = [" + intent + "], command = [" + command + "]");
                ServiceEventDispatchTask task = new ServiceEventDispatchTask(this, command, intent);
                post(task);
            }
        }

        //需要粘性
        return START_STICKY;
    }

    /**
     * Performs the same dispatch as `onStartCommand`, for callers that already hold the command
     * code.
     */
    private void performCommand2(Intent intent, int command) {
        Logger.info(TAG, "performCommand() called with: intent = [" + intent + "], command = [" + command + "]");
        ServiceEventDispatchTask task = new ServiceEventDispatchTask(this, command, intent);
        post(task);
    }

    @Override
    public final void post(Runnable runnable) {
        // Once the executor is shut down, posted tasks are silently dropped. If `execute` is
        // rejected, the task still runs on a new thread, but outside the one-at-a-time ordering.
        if (!executor.isShutdown()) {
            try {
                executor.execute(runnable);
            } catch (RejectedExecutionException e) {
                Logger.warn(TAG, "executeTask: ", e);
                new Thread(runnable).start();
            }
        }

    }

    /**
     * Expects a serialized BaseMessage under `command.param`. A failing cast or read is logged,
     * and an absent packet is ignored; otherwise sending is left to the subclass's `doSendPacket`.
     */
    void handleCommand(Intent intent) {
        BaseMessage packet;
        try {
            packet = (BaseMessage) intent.getSerializableExtra("command.param");
        } catch (Exception e) {
            Logger.error(TAG, e);
            return;
        }
        if (packet == null) {
            return;
        }
        doSendPacket(packet);
    }

    @Override
    public abstract boolean doSendPacket(BaseMessage packet);

    protected abstract void initComponents();


    @Override
    public final boolean sendPacket(BaseMessage packet) {
        // A null packet returns false without touching the connection; otherwise the result is
        // whatever NetCoreManager.sendMessage reports.
        if (packet == null) {
            Logger.warn(TAG, "sendPacket: packet is null");
            return false;
        }
        return connection.sendMessage(packet);
    }

    /**
     * Runs on the executor. It validates the user, sends 1000102 for a missing user or 1000101 for
     * an empty pin, and returns early if `isUserNotAuthenticated2` finds the same pin already
     * logging in or logged in.
     */
    void login2(Intent intent) {
        // 参数校验
        Logger.info(TAG, "login() called with: intent = [" + intent + "]");

        UserInfo userInfo = (UserInfo) intent.getSerializableExtra("command.param");
        if (userInfo == null) {
            Logger.warn(TAG, "login: ", new NullPointerException("userInfo should not be null"));
            handler.sendEmptyMessage(1000102);
            return;
        }

        if (TextUtils.isEmpty(userInfo.pin)) {
            Logger.warn(TAG, "login: ", new NullPointerException("userInfo.pins should not be null"));
            handler.sendEmptyMessage(1000101);
            return;
        }
        if (!isUserNotAuthenticated2(userInfo)) {
            return;
        }

        UserInfoDaoWrapper.getInstance().insertUserInfo(userInfo);
        // Must be set before any `startLoginWithUserInfo2` call, because that method ignores users
        // whose pin does not match `pendingUser`.
        pendingUser = userInfo;
        // When the tracker starts, login resumes later through `scheduleTrackerFinished2` or
        // `scheduleTrackerError2` with the user in `msg.obj`; otherwise it connects right away.
        if (tracker.startTracking(userInfo)) {
            //尝试获取TrackerInfo
            ConnectionConfig.setState(1);
        } else {
            CoreServiceLoader.load(SessionHelper.class).get();
            startLoginWithUserInfo2(userInfo);
        }
    }

    /**
     * Volatile because it is written under the class lock in `stop2` and `startLoginWithUserInfo2`
     * but also read and written outside it by the login and schedule methods.
     */
    volatile UserInfo pendingUser;

    private UserInfo getPendingUser() {
        return pendingUser;
    }


    /**
     * Returns true only when the pin matches neither the pending login nor the connected user. For
     * example, pin "a" while "a" is pending returns false with no side effect. Pin "a" while "a"
     * is already connected sets state 8, broadcasts 1000104, resends the PacketSource packet if
     * one exists, and returns false.
     */
    private boolean isUserNotAuthenticated2(UserInfo userInfo) {
        Logger.info(TAG, "isUserNotAuthenticated() called with: userInfo = [" + userInfo.pin + "], state = [" + ConnectionConfig.getState() + "]");
        //1.正在连接中的情况
        UserInfo pending = getPendingUser();
        if (pending != null && !TextUtils.isEmpty(pending.pin) && TextUtils.equals(userInfo.pin, pending.pin)) {
            Logger.info(TAG, "isUserNotAuthenticated: user is in login");
            return false;
        }

        //2.同一账号已经登录的情况
        UserInfo currentUser = connection.getUserInfo();
        if (currentUser != null && !TextUtils.isEmpty(currentUser.pin) && TextUtils.equals(userInfo.pin, currentUser.pin)) {
            Logger.info(TAG, "isUserNotAuthenticated: user already login");
            ConnectionConfig.setState(8);
            ExBroadcastSender.notifyCommand(1000104, null, null);
            PacketSource packetSource = CoreServiceLoader.load(PacketSource.class).get();
            if (packetSource != null) {
                BaseMessage packet = packetSource.getPacket();
                if (packet != null) {
                    sendPacket(packet);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Synchronized with `stop2`. It acts only if `userInfo` has the same non-empty pin as
     * `pendingUser`, so a late tracker or token callback for a replaced or cancelled login is
     * ignored. The catch covers a null `pendingUser` or a null `userInfo`.
     */
    private synchronized void startLoginWithUserInfo2(UserInfo userInfo) {
        Logger.info(TAG, "startLoginWithUserInfo() called with: userInfo = [" + userInfo.toString() + "]");
        try {
            if (!TextUtils.isEmpty(pendingUser.pin)) {
                if (!TextUtils.equals(pendingUser.pin, userInfo.pin)) {
                    Logger.info(TAG, "startLoginWithUserInfo: userInfo is not equal, pendingUser = " + pendingUser.pin + ", userInfo = " + userInfo.pin);
                    return;
                }
            } else {
                Logger.warn(TAG, "startLoginWithUserInfo: ", new NullPointerException("pendingUser.pin should not be null"));
                return;
            }
        } catch (NullPointerException e) {
            Logger.warn(TAG, "startLoginWithUserInfo: pendingUser is null or userInfo is null", e);
            return;
        }
        // `stop2` clears `pendingUser`, so the field is set again only after the old connection
        // has been torn down.
        stop2();
        NetworkMonitor.register(this);
        pendingUser = userInfo;
        AccountManager.currentUserInfo = getPendingUser();
        ConnectionConfig.setState(2);
        ExBroadcastSender.notifyCommand(1000104, null, null);
        connection.startConnect();
    }

    /**
     * Shared reset used by login, cancel, restart and the failure paths. It stops tracking,
     * forgets the pending login, disconnects and sets state 5, but leaves `loggedIn` and the
     * stored user untouched.
     */
    protected final synchronized void stop2() {
        Logger.info(TAG, "stop() called");
        //结束连接追踪
        tracker.stop();
        pendingUser = null;
        connection.disconnect();
        ConnectionConfig.setState(5);
    }

    void cancelLogin2(Intent intent) {
        Logger.info(TAG, "cancelLogin() called with: intent = [" + intent + "]");
        stop2();
    }

    /**
     * Clears the resend queue, timeouts and router and removes stored user info. It then notifies
     * the subclass and the ConnectionListener, and posts 1000103 after 200 ms so the final step
     * runs through the handler once this task ends.
     */
    void logout2(Intent intent) {
        Logger.info(TAG, "logout() called with: intent = [" + intent + "]");
        //退出登录

        loggedIn = false;

        ResendQueue.getInstance().clear();
        TimeoutTracker.getInstance().clearPending();
        TimeoutTracker.getInstance().removeCallbacks();
        IncomePacketRouter.getInstance();
        IncomePacketRouter.getInstance().stop();

        UserInfoDaoWrapper.getInstance().removeInfoWithoutPin();
        onLogout();
        CoreServiceLoader<ConnectionListener> connectionObserverCoreServiceLoader = CoreServiceLoader.load(ConnectionListener.class);
        ConnectionListener connectionListener = connectionObserverCoreServiceLoader.get();
        if (connectionListener != null) {
            connectionListener.onClosed();
        }
        handler.sendEmptyMessageDelayed(1000103, 200);
    }

    void handleStopSelf(Intent intent) {
        Logger.info(TAG, "stopSelf() called with: intent = [" + intent + "]");
        stopSelf();
    }

    /**
     * `stop2` clears `pendingUser` first, so `autoLogin` is not blocked by the "already logging
     * in" check for the same pin.
     */
    public final void restart() {
        Logger.info(TAG, "restart");
        stop2();
        ExBroadcastSender.notifyCommand(1000104, null, null);
        autoLogin();
    }

    /**
     * Does nothing without network, and returns silently if the stored user cannot be read. A
     * stored user counts as usable when either `aid` or `token` is non-empty. For example, an
     * empty aid with token "t" is valid, while both empty sends 1000101; no stored user sends
     * 1000102.
     */
    protected final void autoLogin() {
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
            //有网才能自动登录
            UserInfo userInfo;
            //数据库操作可能失败，例如数据库打开问题
            try {
                userInfo = UserInfoDaoWrapper.getInstance().getUserInfo();
            } catch (Exception e) {
                return;
            }
            if (userInfo != null) {
                Logger.info(TAG, "autoLogin: userInfo not null, userInfo = " + userInfo.toString());
                boolean valid = !TextUtils.isEmpty(userInfo.aid) || !TextUtils.isEmpty(userInfo.token);
                if (valid) {
                    Logger.info(TAG, "autoLogin: userInfo is valid");
                    if (isUserNotAuthenticated2(userInfo)) {
                        // Set first so that the pin check in `startLoginWithUserInfo2` passes.
                        pendingUser = userInfo;
                        startLoginWithUserInfo2(userInfo);
                    }
                } else {
                    Logger.info(TAG, "autoLogin: userInfo is invalid");
                    handler.sendEmptyMessage(1000101);
                }
            } else {
                Logger.info(TAG, "autoLogin: userInfo is null");
                handler.sendEmptyMessage(1000102);
            }
        } else {
            Logger.info(TAG, "autoLogin: network disconnect, stop process");
        }
    }

    /**
     * The four tracker and token callbacks all continue the same login. `msg.obj` must be the
     * UserInfo passed in, and it is dereferenced for the log, so it cannot be null.
     */
    void scheduleTrackerFinished2(Message msg) {
        Logger.info(TAG, "scheduleTrackerFinished() called with: msg = [" + msg.obj.toString() + "]");
        CoreServiceLoader<SessionHelper> sessionHelperServiceCoreServiceLoader = CoreServiceLoader.load(SessionHelper.class);
        sessionHelperServiceCoreServiceLoader.get();

        startLoginWithUserInfo2((UserInfo) msg.obj);

    }

    void scheduleTrackerError2(Message msg) {
        Logger.info(TAG, "scheduleTrackerError() called with: msg = [" + msg.obj.toString() + "]");

        startLoginWithUserInfo2((UserInfo) msg.obj);
    }


    void scheduleLoginTokenFinished2(Message msg) {
        Logger.info(TAG, "scheduleLoginTokenFinished() called with: msg = [" + msg.obj.toString() + "]");
        // connect after token fetched

        startLoginWithUserInfo2((UserInfo) msg.obj);
    }

    void scheduleLoginTokenError2(Message msg) {
        Logger.info(TAG, "scheduleLoginTokenError() called with: msg = [" + msg.obj.toString() + "]");

        startLoginWithUserInfo2((UserInfo) msg.obj);
    }

    /**
     * A null `pendingUser` means the login was cancelled or replaced, so the connect result is
     * ignored. If the socket is no longer connected, 1001027 is sent instead of starting
     * authentication.
     */
    void scheduleConnectSuccess2(Message msg) {
        Logger.info(TAG, "scheduleConnectSuccess() called with: msg = [" + msg.what + "]");
        if (pendingUser == null) {
            return;
        }
        if (connection.isConnected()) {
            Logger.info(TAG, "scheduleConnectSuccess: NOTIFY_STATUS_CONNECTED_SUCCESSFUL");
            UserInfo userInfo = getPendingUser();
            if (userInfo != null) {
                // Moves through states 3 and 6, broadcasting 1000104 after each, before starting
                // authentication with the pending user.
                ConnectionConfig.setState(3);
                ExBroadcastSender.notifyCommand(1000104, null, null);
                ConnectionConfig.setState(6);
                ExBroadcastSender.notifyCommand(1000104, null, null);
                connection.startAuth(userInfo);
            } else {
                Logger.info(TAG, "scheduleConnectSuccess: but pendingUser is null, just disconnect");
            }
        } else {
            Logger.info(TAG, "scheduleConnectSuccess: but network disconnect");
            handler.sendEmptyMessage(1001027);
        }
    }

    /**
     * Uses a fixed 3000 ms delay regardless of `connectErrorTime`. Removing any queued 1001025
     * first keeps at most one pending retry, even when several failures arrive close together.
     */
    private void reLogin() {

        int delayTime = 3 * 1000;
        Logger.info(TAG, "reLogin: delayed time = [" + delayTime + "], connectErrorTime = [" + ConnectionConfig.connectErrorTime + "]");
        NetworkMonitor.register(this);
        handler.removeMessages(1001025);
        handler.sendEmptyMessageDelayed(1001025, delayTime);
        ExBroadcastSender.notifyCommand(1000104, null, null);
    }


    /**
     * Ignored when no login is pending. Otherwise it records the failure (state 4 and one more
     * error count), tears down, reports `msg.what` with `msg.obj` as the payload, and schedules a
     * retry only while AccountManager still holds a user.
     */
    void scheduleConnectFailed2(Message msg) {
        Logger.info(TAG, "scheduleConnectFailed() called with: msg = [" + msg.what + "]");
        if (pendingUser == null) {
            return;
        }
        ConnectionConfig.setState(4);
        ConnectionConfig.connectErrorTime++;
        Logger.info(TAG, "scheduleErrorState: FAILED, connectErrorTime = [" + ConnectionConfig.connectErrorTime + "]");
        stop2();
        ExBroadcastSender.notifyCommand(msg.what, (Serializable) msg.obj, getPendingUser());
        NetworkMonitor.unregister();
        if (AccountManager.hasUserInfo()) {
            reLogin();
        }
    }

    /**
     * Behaves like `scheduleConnectFailed2` but has no `pendingUser` guard, so an error is counted
     * and retried even when no login is pending.
     */
    void scheduleErrorState2(Message msg) {
        Logger.info(TAG, "scheduleErrorState() called with: msg = [" + msg.what + "]");
        ConnectionConfig.setState(4);
        ConnectionConfig.connectErrorTime++;
        Logger.info(TAG, "scheduleErrorState: ERROR, connectErrorTime = [" + ConnectionConfig.connectErrorTime + "]");
        stop2();
        ExBroadcastSender.notifyCommand(msg.what, (Serializable) msg.obj, getPendingUser());
        NetworkMonitor.unregister();
        if (AccountManager.hasUserInfo()) {
            reLogin();
        }
    }

    /**
     * Synchronized with `stop2` and `startLoginWithUserInfo2`. It completes only when a login is
     * pending and the connection has an authenticated user; otherwise the success is only logged.
     */
    final synchronized void scheduleAuthSuccess2(Message msg) {
        Logger.info(TAG, "scheduleAuthSuccess() called with: msg = [" + msg.toString() + "]");
        UserInfo userInfo = connection.getUserInfo();
        if (pendingUser == null || userInfo == null) {
            Logger.info(TAG, "scheduleAuthSuccess: SUCCESS, pending user is null");
        } else {
            new Thread(new TrackerFlushTask(this)).start();
            // Clearing `pendingUser` marks the login as finished, and the reset `connectErrorTime`
            // makes the next failure count start from 1.
            pendingUser = null;
            loggedIn = true;
            ConnectionConfig.connectErrorTime = 0;
            ConnectionConfig.setState(8);
            tracker.start(userInfo);
            UserInfoEntity entity = new UserInfoEntity();
            entity.pin = userInfo.pin;
            entity.appId = userInfo.appId;
            entity.aid = userInfo.aid;
            UserInfoDaoWrapper.getInstance().updateAid(entity);
            // Queued outgoing messages are resent and timeouts reset before the packet writer and
            // router are flushed, so traffic buffered while offline goes out on the new session.
            ResendQueue.getInstance().resendAll();
            TimeoutTracker.getInstance().resetTheWorld();
            TcpConnection tcpConnection = connection.getConnection();
            if (tcpConnection != null) {
                if (tcpConnection.packetWriter != null) {
                    tcpConnection.packetWriter.onAuthSuccess();
                }
            } else {
                Logger.info(TAG, "scheduleAuthSuccess: connection is null");
            }
            //发送在线队列消息
            IncomePacketRouter.getInstance().flushAll();
            // Authentication succeeded, so network-change monitoring registered for the connect
            // attempt is no longer needed.
            NetworkMonitor.unregister();
            //交给子类实现
            onUserInfoReady(userInfo);
            ExBroadcastSender.notifyCommand(1000104, null, null);
        }
    }

    /**
     * Ignored when no login is pending. Otherwise it sets state 7, broadcasts, tears down, reports
     * the failure, and passes the message to `onTrackerMessage` for the subclass to handle.
     */
    void scheduleAuthFailed2(Message msg) {
        Logger.info(TAG, "scheduleAuthFailed() called with: msg = [" + msg.what + "]");
        if (pendingUser == null) {
            Logger.info(TAG, "scheduleAuthFailed: FAILED, pending user is null");
            return;
        }
        ConnectionConfig.setState(7);
        ExBroadcastSender.notifyCommand(1000104, null, null);
        stop2();
        ExBroadcastSender.notifyCommand(msg.what, (Serializable) msg.obj, getPendingUser());
        NetworkMonitor.unregister();


        if (msg != null) {
            //身份验证不通过
            onTrackerMessage(msg);
        } else {
            if (AccountManager.hasUserInfo()) {
                reLogin();
            }
        }
    }

    /**
     * Also wipes stored user info and tracker data and closes the user database before the service
     * stops itself.
     */
    void clearDataAndStop() {
        stop2();
        UserInfoDaoWrapper.getInstance().removeInfoWithoutPin();
        UserInfoDaoWrapper.getInstance().closeDatabase();
        TrackerDaoWrapper.getInstance().deleteAll();
        stopSelf();
    }

    /**
     * the message sent when the client kicked out
     *
     * @param msg msg
     */
    protected final void scheduleKickOut2(Message msg) {
        // Runs the same queue, timeout and router cleanup as logout, then lets the subclass react
        // before the user database is closed.
        Logger.info(TAG, "scheduleKickOut() called with: msg = [" + msg.toString() + "]");
        // 被踢
        loggedIn = false;

        ResendQueue.getInstance().clear();
        TimeoutTracker.getInstance().clearPending();
        TimeoutTracker.getInstance().removeCallbacks();
        IncomePacketRouter.getInstance();
        IncomePacketRouter.getInstance().stop();

        UserInfoDaoWrapper.getInstance().removeInfoWithoutPin();

        //交给子类实现
        onKickOutMessage(msg);

        UserInfoDaoWrapper.getInstance().closeDatabase();
        TrackerDaoWrapper.getInstance().deleteAll();

        CoreServiceLoader<ConnectionListener> connectionObserverCoreServiceLoader = CoreServiceLoader.load(ConnectionListener.class);
        ConnectionListener connectionListener = connectionObserverCoreServiceLoader.get();
        if (connectionListener != null) {
            // `currentUserInfo` is set in `startLoginWithUserInfo2`; when it is absent, the
            // listener receives nulls for pin and appId.
            UserInfo currentUser = AccountManager.currentUserInfo;
            if (currentUser != null) {
                connectionListener.onError(currentUser.pin, currentUser.appId);
            } else {
                connectionListener.onError(null, null);
            }
        }
        ConnectionConfig.setState(5);
        ExBroadcastSender.notifyCommand(1000104, null, null);
        stopSelf();
    }

    //由子类实现
    public abstract void onCommand(Intent intent, int command);

    /**
     * the message sent when the logout callback finish
     *
     * @param msg msg
     */
    protected final void scheduleLogoutFinished(Message msg) {
        // Uses the same teardown as kick-out, but reports `msg.obj` to the registered Callback
        // instead of ConnectionListener before the service stops itself.
        loggedIn = false;

        ResendQueue.getInstance().clear();
        TimeoutTracker.getInstance().clearPending();
        TimeoutTracker.getInstance().removeCallbacks();
        IncomePacketRouter.getInstance();
        IncomePacketRouter.getInstance().stop();

        UserInfoDaoWrapper.getInstance().removeInfoWithoutPin();

        //交给子类实现
        onLogoutCleanup(msg);

        UserInfoDaoWrapper.getInstance().closeDatabase();
        TrackerDaoWrapper.getInstance().deleteAll();

        CoreServiceLoader<Callback> callbackCoreServiceLoader = CoreServiceLoader.load(Callback.class);
        Callback connectionListener = callbackCoreServiceLoader.get();
        if (connectionListener != null) {
            connectionListener.onResult(msg.obj);
        }
        ConnectionConfig.setState(5);
        ExBroadcastSender.notifyCommand(1000104, null, null);
        stopSelf();
    }

    /**
     * The retry and auth messages are forwarded unchanged to the subclass hooks.
     */
    void dispatchRetryMessage(Message msg) {
        onRetryMessage(msg);
    }

    void dispatchAuthMessage(Message msg) {
        onAuthMessage(msg);
    }


    //由子类实现
    protected abstract void onRetryMessage(Message msg);

    protected abstract void onAuthMessage(Message msg);

    protected abstract void onKickOutMessage(Message msg);

    protected abstract void onLogoutCleanup(Message msg);

    protected abstract void onTrackerMessage(Message msg);

    public abstract void release();

    protected abstract void onLogin();

    protected abstract void onReconnect();

    protected abstract void onNetworkChange();

    protected abstract void onConnectionLost();

    protected abstract boolean isConnected();

    protected abstract void onUserInfoReady(UserInfo userInfo);

    protected abstract void onLogout();

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onStartLogin();

    protected abstract void onDisconnected();

    protected abstract void onLoginMessage(Message message);


    /**
     * the message sent when the token request is failure
     *
     * @param msg msg
     */
    protected final void scheduleFailureRequestToken(Message msg) {
        // The exception is created only to log the caller's stack trace; nothing is thrown.
        Logger.warn(TAG, "scheduleFailureRequestToken: ", new Exception("test"));
        Logger.info(TAG, "scheduleFailureRequestToken: called with: msg =  [" + msg.toString() + "]");
        loggedIn = false;

        // Stops the connection and drops stored user info, then broadcasts 1000006 and 1000104.
        stop2();

        UserInfoDaoWrapper.getInstance().removeInfoWithoutPin();
        ExBroadcastSender.notifyCommand(1000006, null, null);
        ExBroadcastSender.notifyCommand(1000104, null, null);
    }


    /**
     * Runs `autoLogin` from a handler message, the same path `restart` uses after stopping.
     */
    void scheduleAutoLogin2(Message msg) {
        Logger.info(TAG, "scheduleAutoLogin() called with: msg = [" + msg + "]");
        autoLogin();
    }

    @Override
    public final void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    /**
     * The state value is sent as the handler's `what` code, so it is routed like any other message
     * through MessageHandler onto the executor; `ConnectionConfig` is not set here.
     */
    @Override
    public final void setState(int state) {
        handler.sendEmptyMessage(state);
    }

    @Override
    public final void sendMessageDelayed(Message message, long delayMillis) {
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Returns null when no TCP connection exists yet or any longer, so callers must check the
     * result before using it.
     */
    @Override
    public final PacketCollector createPacketCollector(PacketFilter filter) {
        TcpConnection netCoreConnection = connection.getConnection();
        if (netCoreConnection != null) {
            return netCoreConnection.subscribe(filter);
        } else {
            Logger.info(TAG, "createPacketCollector: netCoreConnection is null");
            return null;
        }
    }

    /**
     * Broadcasts command 1000007 with no payload.
     */
    private static void notifyAppStatus() {
        ExBroadcastSender.notifyCommand(1000007, null, null);
    }
}
