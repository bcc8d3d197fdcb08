/*
 * Runs the long-lived TCP session: it opens the connection on a ConnectTask thread, authenticates
 * on an AuthTask thread, and sends outgoing messages. The tasks report through the Dispatcher,
 * with state 1001026 or 1001027 after connecting, and with a Message whose what is 1001032 or
 * 1001033 after auth. The two task references are read and replaced under the shared lock.
 * Connection swaps and teardown post a close Runnable to the dispatcher rather than closing on the
 * calling thread. The connected flag set by a successful auth gates which messages sendMessage
 * will write.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Message;
import android.text.TextUtils;

import jd.jszt.common.log.Logger;
import jd.jszt.net.NetworkUtils;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.core.auth.AuthPacketFactory;
import jd.jszt.jimcore.core.auth.AuthResultProcessor;
import jd.jszt.jimcore.core.config.NetworkConfig;
import jd.jszt.jimcore.core.userInfo.AccountManager;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.message.model.BaseMessage;

public final class NetCoreManager {
    private static final String TAG = "NetCoreManager";
    private Dispatcher dispatcher;
    /**
     * Current live connection; readers copy it to a local first because disconnect and
     * setConnection can null or replace it from another thread.
     */
    private volatile TcpConnection connection;
    private volatile ConnectTask connectTask;
    private volatile AuthTask authTask;
    private volatile UserInfo userInfo;
    /**
     * Set true only after a successful auth and cleared on auth failure or disconnect; sendMessage
     * refuses non-cancelable messages while it is false.
     */
    private volatile boolean connected = false;
    /**
     * Guards connectTask and authTask; the tasks' finally blocks take it too, so they clear a
     * reference only when it still points at themselves.
     */
    private final Object lock = new Object();
    public NetCoreManager(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public final UserInfo getUserInfo() {
        return this.userInfo;
    }

    private boolean isConnectedFlag() {
        return this.connected;
    }

    public final void setConnected(boolean state) {
        this.connected = state;
    }

    public final Dispatcher getDispatcher() {
        return this.dispatcher;
    }

    /**
     * Starts a fresh connect thread with a 3000 ms timeout value and records it as the current
     * connect task.
     */
    public final void startConnect() {
        synchronized(lock) {
            ConnectTask task = new ConnectTask(this, 3000);
            task.start("Connect-Task");
            this.connectTask = task;
        }
    }

    private void cancelConnectTask() {
        synchronized(lock) {
            ConnectTask task = this.connectTask;
            if (task != null) {
                task.stop();
            }
        }
    }


    /**
     * Stops any running auth task before starting the new one, so only one auth thread owns the
     * authTask slot at a time.
     */
    public final void startAuth(UserInfo userInfo) {
        synchronized(this.lock) {
            this.cancelAuthTask();
            AuthTask task = new AuthTask(this, userInfo, NetworkConfig.authTimeout);
            task.start("Auth-Task");
            this.authTask = task;
        }
    }

    private void cancelAuthTask() {
        synchronized(this.lock) {
            AuthTask task = this.authTask;
            if (task != null) {
                task.stop();
            }

        }
    }

    /**
     * Clears the auth flag and user info first, so a task that checks them afterwards sees the
     * session as gone. It then stops the connect task and detaches the connection, and it cancels
     * auth last.
     */
    public final void disconnect() {
        Logger.debug("NetCoreManager", "disconnect() called");
        this.connected = false;
        this.userInfo = null;
        synchronized(this.lock) {
            ConnectTask task = this.connectTask;
            if (task != null) {
                task.stop();
            }
        }

        Logger.debug("NetCoreManager", "terminatePersistentConnection() called");
        TcpConnection conn = this.connection;
        this.connection = null;
        if (conn != null) {
            // Closing is handed to the dispatcher, so disconnect returns without waiting on socket
            // teardown.
            this.dispatcher.post(new CloseConnectionTask(this, conn));
        }

        this.cancelAuthTask();
    }


    private void terminatePersistentConnection() {
        Logger.debug("NetCoreManager", "terminatePersistentConnection() called");
        TcpConnection conn = this.connection;
        this.connection = null;
        if (conn != null) {
            this.dispatcher.post(new CloseConnectionTask(this, conn));
        }
    }

    public final synchronized TcpConnection getConnection() {
        return this.connection;
    }

    /**
     * Installs a new connection and posts a close task for the one it replaces, so two sockets are
     * never left open by a reconnect.
     */
    private synchronized void setConnection(TcpConnection connection) {
        Logger.debug("NetCoreManager", "setConnection() called with: connection = [" + connection + "]");
        TcpConnection conn = this.connection;
        this.connection = connection;
        if (conn != null) {
            this.dispatcher.post(new OldConnectionCloseTask(this, conn));
        }
    }

    /**
     * True only when a connection object exists and reports itself connected; the auth flag is not
     * consulted.
     */
    public final boolean isConnected() {
        TcpConnection conn = this.connection;
        return conn != null && conn.isConnected();
    }

    /**
     * Returns true only when the packet writer accepted the message. On any failure the message
     * goes back on the resend queue and its timeout tracking ends. A message that the resend queue
     * will not retry is marked read at once.
     */
    public final boolean sendMessage(BaseMessage message) {
        Logger.debug("NetCoreManager", "sendMessage() called with: packet = [" + message + "]");
        boolean flag = false;

        TcpConnection conn = this.connection;
        // Removed first so a message being resent is not also left waiting in the queue; it is
        // re-added below if this send fails.
        ResendQueue.getInstance().remove(message);
        message.state = 1;
        if (conn != null && conn.isConnected() && NetworkUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
            // Cancelable messages may go out before auth completes, which is how the auth packet
            // itself can pass; all others need the connected flag.
            if (message.isCancelable() || this.connected) {
                UserInfo info = AccountManager.currentUserInfo;
                if (info != null) {
                    message.aid = info.aid;
                }

                // Timeout tracking starts before the write, so a reply that arrives quickly still
                // finds the message tracked.
                TimeoutTracker.getInstance().trigger(message);
                if (conn.packetWriter != null) {
                    flag = conn.packetWriter.sendPacket(message);
                }
            } else {
                Logger.error("NetCoreManager", "still not auth");
            }
        } else {
            Logger.debug("NetCoreManager", "sendMessage: no connection, packet =[" + message.toString() + "]");
        }

        // Reached when there is no live connection, no network, no auth, no packet writer, or a
        // failed write.
        if (!flag) {
            Logger.error("NetCoreManager", "still not auth2");
            message.state = 1;
            ResendQueue.getInstance().add(message);
            TimeoutTracker.getInstance().leave(message.id);
            ResendQueue.getInstance();

            // For a message that will not be resent, onRead is called so it leaves the pending
            // state instead of waiting for a retry.
            if (!ResendQueue.isResendable(message)) {
                message.onRead();
            }
        }
        return flag;
    }

    /**
     * Base for the connect and auth worker threads. Each task owns one thread, and a volatile
     * stopped flag lets other threads ask it to quit.
     */
    private abstract static class ManagedTask implements Runnable {
        protected Thread thread;
        protected int timeoutMs = 30000;
        public volatile boolean stopped = false;

        public ManagedTask(int timeoutMs) {
            this.timeoutMs = timeoutMs;
        }


        public final void start(String name) {
            this.thread = new Thread(this);
            if (!TextUtils.isEmpty(name)) {
                this.thread.setName(name);
            }
            // Non-daemon, so a running connect or auth attempt keeps the process alive until it
            // finishes.
            this.thread.setDaemon(false);
            this.thread.start();
        }


        /**
         * The flag is set before cancelWork, so once a blocking call is broken the worker sees
         * stopped and skips its result callbacks; errors from cancelWork are only logged.
         */
        public final void stop() {
            try {
                this.stopped = true;
                this.cancelWork();
            }
            catch (Exception e) {
                Logger.error("NetCoreManager", "stop: ", e);
            }

        }

        public abstract void cancelWork();

        public abstract void run();
    }

    /**
     * Creates a TcpConnection, tries to connect it, installs it on the owner and posts the outcome
     * state to the dispatcher.
     */
    private static final class ConnectTask extends ManagedTask {

        private TcpConnection connection;
        private NetCoreManager owner;

        public ConnectTask(NetCoreManager owner, int timeoutMs) {
            super(timeoutMs);
            this.owner = owner;

        }

        @Override
        public final void cancelWork() {
            // Breaks a connect call in progress by cancelling the connection being built, if one
            // exists yet.
            TcpConnection conn = this.connection;
            if (conn != null) {
                conn.cancel();
            }
        }


        @Override
        public final void run() {
            Logger.debug("NetCoreManager", "run() called, connect start");
            if (this.stopped) return;
            TcpConnection connection = null;
            try {
                Logger.debug("NetCoreManager", "run: current connect state = [" + owner.isConnected());
                connection = new TcpConnection(owner);
                this.connection = connection;
                // With the pre-decrement below, a value of 2 allows exactly one connect call: the
                // first pass leaves 1 and connects, and the second pass reaches 0 and breaks.
                int attemptsLeft = 1 + 1;


                boolean flag = true;
                // at most one connect attempt while the connection is not yet established
                while (!connection.isConnected()) {
                    attemptsLeft--;
                    if (attemptsLeft <= 0 || this.stopped) break;
                    flag = connection.connect();
                    if (flag) break;
                }

                // A task stopped mid-connect closes its own socket and never installs it, so it
                // cannot replace the connection of a newer task.
                if (this.stopped) {
                    Logger.debug("NetCoreManager", "run: connect stopped");
                    connection.disconnect();
                    return;
                }

                // The connection is installed even when connect failed, replacing and closing any
                // earlier one.
                owner.setConnection(connection);
                if (connection.isConnected()) {
                    Logger.debug("NetCoreManager", "run: connect success");
                    if (!stopped) {
                        owner.getDispatcher().setState(1001026);
                    }
                    return;
                }

                Logger.debug("NetCoreManager", "run: connect failed");
                if (!stopped) {
                    owner.getDispatcher().setState(1001027);
                }
            } catch (Exception e) {
                Logger.error("NetCoreManager", "run: ", e);
                if (connection != null) {
                    connection.disconnect();
                }

                if (!stopped) {
                    owner.getDispatcher().setState(1001027);
                }
            } finally {
                // Clears owner.connectTask only if it still points at this task, so a newer task
                // started meanwhile keeps its slot; owner and connection are then dropped for
                // garbage collection.
                synchronized (owner.lock) {
                    if (owner.connectTask == this) {
                        owner.connectTask = null;
                    }
                }
                owner = null;
                this.connection = null;
            }
        }
    }

    /**
     * Sends an auth packet on the current connection and waits for the matching reply through a
     * PacketCollector. It retries only on timeout or missing setup, and reports success or failure
     * to the dispatcher as a Message.
     */
    private static class AuthTask extends ManagedTask {

        private PacketCollector packetCollector;
        private NetCoreManager owner;
        private UserInfo userInfo;
        private AuthResultProcessor processor;

        public AuthTask(NetCoreManager owner, UserInfo userInfo, int timeoutMs) {
            super(timeoutMs);
            this.userInfo = userInfo;
            this.owner = owner;
            // The result processor is looked up once per task; if it is missing, every reply is
            // treated as an auth failure.
            processor = (AuthResultProcessor) CoreServiceLoader.load(AuthResultProcessor.class).get();
            if (processor == null) {
                Logger.error("NetCoreManager", "AuthTask: ", new RuntimeException("IAuthResultProcessor should not be null"));
            }
        }


        @Override
        public final void cancelWork() {
            // Locks on the class, as does the cleanup in run, so the collector is cancelled and
            // nulled only once even when stop races the worker.
            synchronized (AuthTask.class) {
                if (this.packetCollector != null) {
                    this.packetCollector.cancel();
                    this.packetCollector = null;
                }

                Thread th = this.thread;
                if (th != null) {
                    this.thread = null;
                    Logger.debug("NetCoreManager", "stop: interrupt the task");
                    // The interrupt wakes poll's wait with InterruptedException, which ends run
                    // through the catch below.
                    th.interrupt();
                }

            }
        }

        @Override
        public void run() {
            Logger.debug("NetCoreManager", "run() called, auth start");
            if (this.stopped) return;
            BaseMessage message = null;
            try {
                UserInfo info = this.userInfo;
                if (info != null) {
                    // Attempt budget: one try when aid is empty, three when it is set. For
                    // example, with aid set, i reaches 4 on the fourth pass and the loop breaks.
                    int num = TextUtils.isEmpty(info.aid) ? 1 : 3;
                    int i = 0;
                    loopStart:
                    while (true) {
                        i++;
                        if (i > num) {
                            Logger.debug("NetCoreManager", "time out for auth count.info is forceBreakCount > 3");
                            break;
                        }

                        if (info == null) {
                            continue;
                        }

                        message = null;
                        // The factory is reloaded on each attempt; if it is null the attempt is
                        // used up without sending anything.
                        AuthPacketFactory factory = (AuthPacketFactory) CoreServiceLoader.load(AuthPacketFactory.class).get();
                        if (factory != null) {
                            TcpConnection connection = this.owner.getConnection();
                            if (connection != null) {
                                // Subscribing before sending keeps the reply from arriving before
                                // anyone is listening; with no live connection the attempt is
                                // skipped.
                                this.packetCollector = connection.subscribe(factory.createPacketFilter());
                            }
                            if (this.packetCollector == null) {
                                continue;
                            }
                            BaseMessage authPacket = factory.createAuthMessage(info.pin, info.aid, info.token, info.cr);
                            this.owner.getDispatcher().sendPacket(authPacket);
                            try {
                                Logger.debug("NetCoreManager", "run: before next result");
                                // Blocks up to timeoutMs for a packet that passes the factory's
                                // filter; null means the wait timed out.
                                message = this.packetCollector.poll(this.timeoutMs);
                                Logger.debug("NetCoreManager", "run: after next result");
                            } catch (InterruptedException e) {
                                Logger.error("NetCoreManager", "doActionAuth: ", e);
                                throw(e);
                            } catch (NullPointerException e) {
                                Logger.error("NetCoreManager", "doActionAuth: packet collector null");
                                message = null;
                            }
                            finally {
                                Logger.debug("NetCoreManager", "doActionAuth: collector cancel");
                                // The collector is always unsubscribed after each attempt, so a
                                // stale collector never keeps queueing packets from the
                                // connection.
                                synchronized (AuthTask.class) {
                                    if (this.packetCollector != null) {
                                        this.packetCollector.cancel();
                                        this.packetCollector = null;
                                    }
                                }
                            }
                            // A reply settles the outcome: success returns at once, and a rejected
                            // reply breaks out without retrying. Only a timeout continues to the
                            // next attempt.
                            if (message != null) {
                                boolean authSuc = false;
                                if (processor != null) {
                                    authSuc = processor.process(info, message);
                                    // The aid from the reply is copied into the user info even
                                    // when auth failed, and it is the info stored on the owner on
                                    // success.
                                    info.aid = message.aid;
                                } else {
                                    Logger.error("NetCoreManager", "run: ", new RuntimeException("IAuthResultProcessor should not be null"));
                                }
                                if (authSuc) {
                                    Logger.debug("NetCoreManager", "run: auth success");
                                    if (!this.stopped) {
                                        this.owner.setConnected(true);
                                        this.owner.setUserInfo(info);
                                        Message msg = Message.obtain();
                                        msg.what = 1001032;
                                        msg.obj = message;

                                        this.owner.getDispatcher().sendMessage(msg);
                                    }
                                    return;
                                }
                                break;
                            }
                            continue loopStart;
                        }
                    }
                } else {
                    return;
                }

                Logger.debug("NetCoreManager", "run: auth failed");

                // Reached when the attempts run out, a reply is rejected, or no attempt could be
                // made; msg.obj holds the last reply or null.
                if (!this.stopped) {
                    this.owner.setConnected(false);
                    this.owner.setUserInfo(null);
                    Message msg = Message.obtain();
                    msg.what = 1001033;
                    msg.obj = message;
                    this.owner.getDispatcher().sendMessage(msg);
                }
            } catch (InterruptedException e) {
                if (!this.stopped) {
                    this.owner.setConnected(false);
                    this.owner.setUserInfo(null);
                    Message msg = Message.obtain();
                    msg.what = 1001033;
                    msg.obj = null;

                    this.owner.getDispatcher().sendMessage(msg);
                }
            } finally {
                // Clears owner.authTask only while it still names this task, mirroring
                // ConnectTask's cleanup.
                synchronized (this.owner.lock) {
                    if (this.owner.authTask == this) {
                        this.owner.authTask = null;
                    }
                }
                this.owner = null;
                this.processor = null;
            }
        }


    }
}
