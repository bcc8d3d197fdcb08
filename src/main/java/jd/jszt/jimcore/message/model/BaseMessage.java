/*
 * Message model for the packet layer, whose @SerializedName annotations give the wire names;
 * unannotated fields hold local send state. The addressing constructor fills in the sender, an
 * optional recipient, server time and language, which comes from a LanguageProvider service or
 * else the config default. copyFrom copies another message's header and, through MessageRegistry,
 * turns its body into the body class registered for its type. Subclasses override the empty
 * lifecycle hooks and the flag methods.
 */
package jd.jszt.jimcore.message.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.JimConfig;
import jd.jszt.jimcore.LanguageProvider;
import jd.jszt.jimcore.core.tcp.core.Packet;
import jd.jszt.jimcore.core.time.ServerTime;
import jd.jszt.jimcore.message.registry.MessageRegistry;
import jd.jszt.util.json.JsonCodec;

/**
 * 模式描述:基本消息类
 *
 */
public class BaseMessage extends Packet implements Serializable {

    private static final long serialVersionUID = -5103084176758894727L;
    private static final String TAG = "BaseMessage";
    @SerializedName("ver")
    @Expose
    public String    version;             //版本号
    @SerializedName("len")
    @Expose
    public int length;                //包体长度
    /**
     * Sent as "timestamp"; this is separate from the inherited timestamp field, which toString
     * labels as the timeout timestamp.
     */
    @SerializedName("timestamp")
    @Expose
    public long timestamp2;
    @SerializedName("mid")
    @Expose
    public long messageId;                     //消息流水号
    /**
     * The addressing constructor stores null for an empty group id, and it builds a To only in
     * that case.
     */
    @SerializedName("gid")
    @Expose
    public String    groupId;
    /**
     * Declared as Object; copyFrom can replace it with an instance of the body class registered
     * for the message type.
     */
    @SerializedName("body")
    @Expose
    public Object body;
    @SerializedName("from")
    @Expose
    public From from;
    @SerializedName("to")
    @Expose
    public To to;
    @SerializedName("lang")
    @Expose
    public String language;
    @SerializedName("revokeFlag")
    @Expose
    public int revokeFlag;
    @SerializedName("upid")
    @Expose
    public String upid;
    /**
     * Holds a MessageStatus value; volatile makes updates made on one thread visible to readers on
     * other threads.
     */
    public volatile int state2;
    public String extraInfo;
    public boolean needAck;
    public boolean encrypted = false;
    public int priority2;

    /**
     * Both constructors set this to 2; subclasses can change it, and getMaxRetryCount reads it.
     */
    protected int maxRetryCount;

    /**
     * Leaves the addressing fields, version and language null, unlike the addressing constructor.
     */
    public BaseMessage() {
        this.maxRetryCount = 2;
        this.state2 = MessageStatus.statusNone;
    }


    /**
     * from and fromName become the sender pin and app; target and targetName become the recipient
     * pin and app.
     */
    public BaseMessage(String id, String aid, String from, String fromName, String target, String targetName, String type, long messageId, String groupId) {
        this.maxRetryCount = 2;
        this.encrypted = false;
        // 0 is the same value as MessageStatus.statusNone, which the no-argument constructor uses.
        this.state2 = 0;
        this.id = id;
        this.aid = aid;
        this.from = new From();
        this.from.pin = from;
        this.from.app = fromName;
        this.from.clientType = JimConfig.platform;
        // A To is built only for non-group messages that give at least one of target or
        // targetName. An empty target falls back to the domain suffix as pin, e.g. groupId "",
        // target null, targetName "x" gives to.pin = JimConfig.domainSuffix and to.app = "x".
        if (TextUtils.isEmpty(groupId) && (target != null || targetName != null)) {
            this.to = new To();
            if (TextUtils.isEmpty(target)) {
                this.to.pin = JimConfig.domainSuffix;
            } else {
                this.to.pin = target;
            }

            this.to.app = targetName;
        }

        this.type = type;
        this.version = JimConfig.sdkVersion;
        this.length = 0;
        this.timestamp2 = ServerTime.now();
        this.messageId = messageId;
        if (TextUtils.isEmpty(groupId)) {
            this.groupId = null;
        } else {
            this.groupId = groupId;
        }

        // load caches the loader, so only the first message built instantiates the provider. A
        // null result from get falls back to JimConfig.language, but a loader that failed to build
        // throws out of this constructor instead.
        CoreServiceLoader<LanguageProvider> serviceLoader = CoreServiceLoader.load(LanguageProvider.class);

        LanguageProvider provider = serviceLoader.get();
        if (provider == null) {
            this.language = JimConfig.language;
        } else {
            this.language = provider.getLanguage();
        }

    }

    public final int getMaxRetryCount() {
        return this.maxRetryCount;
    }

    /**
     * Values for priority2.
     */
    public interface Priority {
        int high = 1;
        int low = 2;
    }

    /**
     * Values for state2.
     */
    public interface MessageStatus {
        int statusNone = 0;
        int statusPending = 1;
        int statusDone = 2;
    }

    /**
     * Mixes this class's fields with fields inherited from Packet (id, type, aid, state,
     * retryCount, what, timestamp). The labels show those inherited fields as sendState,
     * resendTime, timeoutMapKey and timeoutTimestamp.
     */
    @Override
    public String toString() {
        return "BaseMessage{" +
                "id='" + this.id + '\'' +
                ", type='" + this.type + '\'' +
                ", aid='" + this.aid + '\'' +
                ", from=" + this.from +
                ", to=" + this.to +
                ", ver='" + this.version + '\'' +
                ", len=" + this.length +
                ", sendState=" + this.state +
                ", timestamp=" + this.timestamp2 +
                ", mid=" + this.messageId +
                ", resendTime=" + this.retryCount +
                ", timeoutMapKey=" + this.what +
                ", gid='" + this.groupId + '\'' +
                ", timeoutTimestamp=" + this.timestamp +
                ", lang='" + this.language + '\'' +
                '}';
    }

    /**
     * Copies header fields from baseMessage into this object and returns this; From and To are
     * shared by reference, not copied. A null argument leaves this object unchanged.
     */
    public BaseMessage copyFrom(String type, BaseMessage baseMessage) {

        if (baseMessage != null) {
            this.id = baseMessage.id;
            this.aid = baseMessage.aid;

            this.from = baseMessage.from;
            this.to = baseMessage.to;

            this.type = baseMessage.type;
            this.version = baseMessage.version;
            this.length = baseMessage.length;
            this.timestamp2 = baseMessage.timestamp2;
            this.messageId = baseMessage.messageId;
            this.groupId = baseMessage.groupId;
            this.language = baseMessage.language;

            // The body is touched only when the source has both a body and a type; otherwise
            // this.body keeps its current value.
            if (baseMessage.body != null && !TextUtils.isEmpty(baseMessage.type)) {
                // When a body class is registered for the type, the body goes through JSON and
                // back, so a body of another class with matching JSON field names becomes an
                // instance of the registered class. Without a registration, the same reference is
                // shared.
                Class claz = MessageRegistry.notificationClasses.get(baseMessage.type);

                if (claz != null) {
                    String bodyStr = JsonCodec.getInstance().toJson(baseMessage.body);
                    // If serialization gives an empty string, this.body is left as it was.
                    if (!TextUtils.isEmpty(bodyStr)) {
                        this.body = JsonCodec.getInstance().fromJson(bodyStr, claz);
                    }
                } else {
                    this.body = baseMessage.body;
                }

            }

        }

        return this;
    }

    /**
     * 序列化为Json
     */
    public String toJson() {

        // A message with a null or empty id serializes to null instead of JSON.
        if (TextUtils.isEmpty(id)) {

            return null;
        }

        return JsonCodec.getInstance().toJson(this);
    }

    /**
     * Override points; the base versions of these hooks do nothing.
     */
    public void readExtras(ConcurrentHashMap<String, Object> params) {
    }

    public void writeExtras(ConcurrentHashMap<String, Object> param) {
    }

    public void onSent() {
    }

    public void onFailed() {
    }

    public void onDelivered() {
    }

    public void onRead() {
    }

    public void onCancelled() {
    }

    public void onExpired() {
    }

    /**
     * Flag defaults: not cancelable, transient, silent or encrypted.
     */
    public boolean isCancelable() {
        return false;
    }


    public boolean isTransient() {
        return false;
    }

    public boolean isSilent() {
        return false;
    }

    public boolean isEncrypted() {
        return false;
    }

    /** 1 for packets of the chat channel, 2 for the others. */
    public int getOriginType() {
        return 2;
    }


    public void onReceived() {
    }

    /**
     * Sender address; the addressing constructor sets clientType to the platform constant.
     */
    public static final class From implements Serializable {
        @SerializedName("pin")
        @Expose
        public String pin;
        @SerializedName("app")
        @Expose
        public String app;
        @SerializedName("clientType")
        @Expose
        public String clientType;

        @Override
        public final String toString() {
            return "From{" +
                    "app='" + this.app + '\'' +
                    ", pin='" + this.pin + '\'' +
                    ", clientType='" + this.clientType + '\'' +
                    '}';
        }
    }

    /**
     * Recipient address; the addressing constructor leaves clientType null.
     */
    public static final class To implements Serializable {
        @SerializedName("pin")
        @Expose
        public String pin;
        @SerializedName("app")
        @Expose
        public String app;
        @SerializedName("clientType")
        @Expose
        public String clientType;

        @Override
        public final String toString() {
            return "To{" +
                    "app='" + this.app + '\'' +
                    ", pin='" + this.pin + '\'' +
                    ", clientType='" + this.clientType + '\'' +
                    '}';
        }
    }

    /**
     * Base for message body classes. MessageRegistry records a nested class of a message class as
     * its body class when that nested class's superclass is assignable to this type. toString
     * gives the JSON form.
     */
    public static class SerializableBase implements Serializable {
        private static final long serialVersionUID = 1L;

        public SerializableBase() {
        }

        @Override
        public String toString() {
            return JsonCodec.getInstance().toJson(this);
        }
    }
}
