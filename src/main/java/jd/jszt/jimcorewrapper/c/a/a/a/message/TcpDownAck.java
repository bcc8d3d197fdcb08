/*
 * Represents a downstream ack packet and forwards it in two places. In onSent, an ack with a
 * non-empty id is dispatched through IncomePacketRouter. In writeExtras, the listener registered
 * for the body's type is invoked after the base extras are written. Listeners are kept one per
 * type in a static map shared by all instances.
 */
package jd.jszt.jimcorewrapper.c.a.a.a.message;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.jimcore.core.tcp.core.IncomePacketRouter;
import jd.jszt.jimcore.message.model.BaseMessage;

public class TcpDownAck extends BaseMessage {

    private static final long serialVersionUID = 1L;

    public TcpDownAck() {
        this.maxRetryCount = 1;
    }

    @Override
    public final void onSent() {
        // An ack whose id is null or "" is not dispatched.
        if (!TextUtils.isEmpty(this.id)) {
            IncomePacketRouter.getInstance().dispatch(this);
        }
    }

    /** Acks go through the chat channel, whose queue calls writeExtras, where the listeners run. */
    @Override
    public final int getOriginType() {
        return 1;
    }

    @Override
    public String toString() {
        return "TcpDownAck [body=" + this.body + ", id=" + this.id + ", aid=" + this.aid + ", from=" + this.from + ", to=" + this.to + ", type=" + this.type + ", version=" + this.version + "]";
    }

    public interface AckListener {
        void onAck(TcpDownAck message);
    }

    /**
     * Plain HashMap keyed by body type. Registering the same type again replaces the earlier
     * listener, and an unregistered type yields null, so no listener runs.
     */
    private static final Map<String, AckListener> ackListeners = new HashMap<>();

    public static void registerAckListener(String type, AckListener listener) {
        ackListeners.put(type, listener);
    }

    @Override
    public final void writeExtras(ConcurrentHashMap<String, Object> extras) {
        // Base extras are written before any listener sees the message.
        super.writeExtras(extras);
        if (body != null) {
            // Unchecked cast: a body of any class other than AckBody throws ClassCastException
            // here.
            AckBody body = (AckBody) this.body;
            AckListener listener = ackListeners.get(body.type);
            if (listener != null) {
                listener.onAck(this);
            }
        }
    }

    /**
     * Gson-mapped ack payload. type selects the listener, and the other fields travel to it inside
     * the message. toString prints type, code, msg and mid but leaves out state, uuid and
     * sessionId.
     */
    public final static class AckBody extends BaseMessage.SerializableBase implements Serializable {

        @SerializedName("type")
        @Expose
        public String type;

        @SerializedName("code")
        @Expose
        public int code;

        @SerializedName("msg")
        @Expose
        public String message;

        @SerializedName("state")
        @Expose
        public long state;

        @SerializedName("mid")
        @Expose
        public long messageId;

        @SerializedName("uuid")
        @Expose
        public String uuid;

        @SerializedName("sessionId")
        @Expose
        public String sessionId;

        @Override
        public final String toString() {
            return "Body{" +
                    "type='" + type + '\'' +
                    ", code=" + code +
                    ", msg='" + message + '\'' +
                    ", mid='" + messageId + "'" +
                    '}';
        }
    }


}
