/*
 * Routes a failure packet in onSent. First it runs the listener registered for the body's type.
 * Then it maps the body's code to one outcome: an Android Message carrying the body sent to the
 * pending-user dispatcher, sometimes with a delay; disabling the network; or a broadcast of the
 * whole message. Code 101 is both dispatched and broadcast. Codes 10–14, 19, 112 and any unlisted
 * code are only broadcast. The body must be a FailureBody.
 */
package jd.jszt.jimcorewrapper.c.a.a.a.message;

import android.os.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.tcp.core.Dispatcher;
import jd.jszt.jimcore.core.tcp.core.ExBroadcastSender;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;
import jd.jszt.jimcorewrapper.constant.ResultCode;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.jimcorewrapper.c.a.a.route.RouteRegistrar;

public class TcpDownFailure extends BaseMessage {

    /**
     * Log tag, used only by the code-198 branch.
     */
    private static final String TAG5 = "TcpDownFailure";

    /**
     * Gson-mapped failure payload. onSent reads type to pick a listener and code to pick a branch.
     * The other fields reach receivers through Message.obj or the broadcast event.
     */
    public final static class FailureBody extends BaseMessage.SerializableBase {
        @SerializedName("type")
        @Expose
        public String type;

        @SerializedName("code")
        @Expose
        public int code;

        @SerializedName("subType")
        @Expose
        public int subType;

        @SerializedName("msg")
        @Expose
        public String message;

        @SerializedName("desc")
        @Expose
        public String desc;

        @SerializedName("mVer")
        @Expose
        public int version;

        @SerializedName("state")
        @Expose
        public int state;

        @SerializedName("max")
        @Expose
        public int max;

        @SerializedName("remain")
        @Expose
        public int remain;

        /**
         * List of roster entries. It stays null when the key is missing from the JSON.
         */
        @SerializedName("updateRosters")
        @Expose
        public ArrayList<TcpDownFailure.ClientInfo> updateRosters;
    }

    /**
     * One roster entry with app, pin and terminal, filled by Gson.
     */
    public final class ClientInfo implements Serializable {
        @SerializedName("app")
        @Expose
        public String app;

        @SerializedName("pin")
        @Expose
        public String pin;

        @SerializedName("terminal")
        @Expose
        public int terminal;

    }


    /**
     * Target pin and app pair, filled by Gson. onSent does not read it.
     */
    public final class TargetInfo implements Serializable {
        @SerializedName("toPin")
        @Expose
        public String toPin;

        @SerializedName("toApp")
        @Expose
        public String toApp;

    }


    /**
     * Receives the whole failure message before any code-based handling runs.
     */
    public static interface FailureListener {
        void onFailure(TcpDownFailure failure);
    }

    /**
     * One listener per body type in a plain HashMap. A second registration for the same type
     * replaces the first.
     */
    private static final Map<String, FailureListener> failureListeners = new HashMap<>();

    public static void registerListener(String type, FailureListener listener) {
        failureListeners.put(type, listener);
    }

    @Override
    public final void onSent() {
        // Base send handling runs before listeners and code routing.
        super.onSent();
        // A packet with no body skips listeners, dispatch and broadcast entirely.
        if (this.body != null) {
            // Unchecked cast: a body of any other class throws ClassCastException.
            FailureBody body = (FailureBody) this.body;
            // An unregistered type returns null, so no listener runs, but code routing still runs.
            FailureListener listener = failureListeners.get(body.type);
            if (listener != null) {
                listener.onFailure(this);
            }

            // Checked once, after the whole chain, so a single branch can both dispatch and
            // broadcast, as 101 does.
            boolean needBridcast = false;
            if (ResultCode.CODE_FORCE_LOGOUT == body.code) {
                // Each dispatch branch takes a pooled Message whose what names the case and whose
                // obj is the body. If getPendingUser() returns null, the message is never sent.
                Message message = Message.obtain();
                message.what = ResultCode.CODE_FORCE_LOGOUT;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else if (ResultCode.CODE_ERROR_10 == body.code
                    || ResultCode.CODE_ERROR_11 == body.code
                    || ResultCode.CODE_ERROR_12 == body.code
                    || ResultCode.CODE_ERROR_13 == body.code
                    || ResultCode.CODE_ERROR_14 == body.code
                    || ResultCode.CODE_ERROR_19 == body.code) {
                // Codes 10, 11, 12, 13, 14 and 19 are not dispatched, only broadcast below.
                needBridcast = true;
            } else if (ResultCode.CODE_ERROR_90 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_90;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else if (ResultCode.CODE_ERROR_91 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_91;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else if (ResultCode.CODE_ERROR_92 == body.code) {
                // 92 is handled like 90
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_90;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else if (ResultCode.CODE_ERROR_101 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_101;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
                // 101 is the only code in this chain that is both dispatched and broadcast.
                needBridcast = true;
            } else if (ResultCode.CODE_ERROR_105 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_105;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else if (ResultCode.CODE_ERROR_110 == body.code) {
                // 110 neither dispatches nor broadcasts; it only turns networking off through
                // ServiceManager.
                ServiceManager.getInstance().disableNetwork();
            } else if (ResultCode.CODE_ERROR_111 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_111;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else if (ResultCode.CODE_ERROR_112 == body.code) {
                needBridcast = true;
            } else if (ResultCode.CODE_ERROR_196 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_196;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                // 196 is queued with a delay of 2000 rather than sent at once.
                if (pendingUser != null)
                    pendingUser.sendMessageDelayed(message, 2000);
            } else if (ResultCode.CODE_ERROR_197 == body.code) {
                // 197 is dispatched only when the body type is "auth". For any other type this
                // branch does nothing, not even a broadcast.
                if (RouteRegistrar.AUTH_TYPE.equals(body.type)) {
                    Message message = Message.obtain();
                    message.what = ResultCode.CODE_ERROR_197;
                    message.obj = body;
                    Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                    if (pendingUser != null)
                        pendingUser.sendMessage(message);
                }
            } else if (ResultCode.CODE_ERROR_198 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_198;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
                // Logs the whole message at debug level after 198 is dispatched.
                Logger.debug(TAG5, "doProcess: NOTIFY_FAILURE_198, msg = " + TcpDownFailure.this.toString());
            } else if (ResultCode.CODE_ERROR_199 == body.code) {
                // Same rule as 197: a 199 whose type is not "auth" is dropped. An "auth" 199 is
                // queued with a delay of 2000.
                if (RouteRegistrar.AUTH_TYPE.equals(body.type)) {
                    Message message = Message.obtain();
                    message.what = ResultCode.CODE_ERROR_199;
                    message.obj = body;
                    Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                    if (pendingUser != null)
                        pendingUser.sendMessageDelayed(message, 2000);
                }
            } else if (ResultCode.CODE_ERROR_210002 == body.code) {
                // 210002 is handled like a forced logout
                Message message = Message.obtain();
                message.what = ResultCode.CODE_FORCE_LOGOUT;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else if (ResultCode.CODE_ERROR_210011 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_210011;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            }else if((ResultCode.CODE_ERROR_205 == body.code)
                    ||(ResultCode.CODE_ERROR_2030004 == body.code)
                    ||(ResultCode.CODE_ERROR_21000010 == body.code)){

                Message message = Message.obtain();
                // Three codes share this branch, so what carries the body's own code: 205, 2030004
                // or 21000010.
                message.what = body.code;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else {
                // Any code not matched above, for example 700 or 2048, is broadcast.
                needBridcast = true;
            }

            if (needBridcast) {
                // The broadcast event is the whole message, not just its body.
                ExBroadcastSender.sendEvent(this);
            }
        }
    }
}
