/*
 * Routes a server-message packet in onSent by the body's code, much as TcpDownFailure does.
 * Differences: a 197 whose type is not "auth" is broadcast instead of dropped; 198 is broadcast as
 * well as dispatched; 199 is queued with a delay of 2000 whatever its type. Codes 205, 2030004 and
 * 21000010 have no branch here, so they fall through to the broadcast. The body must be a
 * ServerMsgBody, and RouteRegistrar maps the "server_msg" type to this class.
 */
package jd.jszt.jimcorewrapper.c.a.a.a.message;

import android.os.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.jimcore.core.tcp.core.Dispatcher;
import jd.jszt.jimcore.core.tcp.core.ExBroadcastSender;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;
import jd.jszt.jimcorewrapper.constant.ResultCode;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.jimcorewrapper.c.a.a.route.RouteRegistrar;

public class TcpDownServerMsg extends BaseMessage {

    private static final String TAG6 = "TcpDownServerMsg";

    public interface ServerMsgListener {
        void onServerMsg();
    }

    private static final Map<String, ServerMsgListener> listeners = new HashMap<>();

    private static void registerListener(String type, ServerMsgListener listener) {
        listeners.put(type, listener);
    }
    /**
     * Gson-mapped payload. type decides the 197 case, and code picks the branch.
     */
    public final static class ServerMsgBody extends BaseMessage.SerializableBase {
        @SerializedName("type")
        @Expose
        public String type;

        @SerializedName("code")
        @Expose
        public int code;

        @SerializedName("subType")
        @Expose
        public int subType;

        @SerializedName("mVer")
        @Expose
        public int version;

        @SerializedName("remain")
        @Expose
        public int remain;

        @SerializedName("desc")
        @Expose
        public String desc;

        @SerializedName("msgtext")
        @Expose
        public String msgText;
    }

    @Override
    public final void onSent() {
        // Base send handling runs before any routing.
        super.onSent();
        // A packet with no body is neither dispatched nor broadcast.
        if (this.body != null) {
            // Unchecked cast: a body of any other class throws ClassCastException.
            ServerMsgBody body = (ServerMsgBody) this.body;
            listeners.get(body.type);
            // Read once after the chain, so a branch can both dispatch and broadcast.
            boolean needBridcast = false;
            if (ResultCode.CODE_FORCE_LOGOUT == body.code) {
                // Each dispatch branch takes a pooled Message with the case in what and the body
                // in obj. When getPendingUser() returns null, the message is not sent.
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
                // 10–14 and 19 are broadcast only.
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
                // 101 is both dispatched and broadcast.
                needBridcast = true;
            } else if (ResultCode.CODE_ERROR_105 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_105;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else if (ResultCode.CODE_ERROR_110 == body.code) {
                // 110 only disables networking through ServiceManager; it is neither dispatched
                // nor broadcast.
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
                // 196 is queued with a delay of 2000 instead of being sent at once.
                if (pendingUser != null)
                    pendingUser.sendMessageDelayed(message, 2000);
            } else if (ResultCode.CODE_ERROR_197 == body.code) {
                // Only an "auth" 197 is dispatched.
                if (RouteRegistrar.AUTH_TYPE.equals(body.type)) {
                    Message message = Message.obtain();
                    message.what = ResultCode.CODE_ERROR_197;
                    message.obj = body;
                    Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                    if (pendingUser != null)
                        pendingUser.sendMessage(message);
                } else {
                    // Any other 197 type is broadcast rather than dropped, unlike in
                    // TcpDownFailure.
                    needBridcast = true;
                }
            } else if (ResultCode.CODE_ERROR_198 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_198;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
                // 198 reaches both the dispatcher and broadcast receivers.
                needBridcast = true;
            } else if (ResultCode.CODE_ERROR_199 == body.code) {
                // No type check here: every 199 is queued with a delay of 2000.
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_199;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessageDelayed(message, 2000);
            } else if (ResultCode.CODE_ERROR_210002 == body.code) {
                // 210002 is handled like a forced logout
                Message message = Message.obtain();
                message.what = ResultCode.CODE_FORCE_LOGOUT;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            }else if (ResultCode.CODE_ERROR_210011 == body.code) {
                Message message = Message.obtain();
                message.what = ResultCode.CODE_ERROR_210011;
                message.obj = body;
                Dispatcher pendingUser = NotificationServiceImpl.getPendingUser();
                if (pendingUser != null)
                    pendingUser.sendMessage(message);
            } else {
                // Every unmatched code is broadcast, including 205, 2030004 and 21000010, which
                // TcpDownFailure dispatches.
                needBridcast = true;
            }

            if (needBridcast) {
                // The event carries the whole message, not only the body.
                ExBroadcastSender.sendEvent(this);
            }

        }
    }
}
