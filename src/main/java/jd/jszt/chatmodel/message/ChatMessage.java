/*
 * Models a chat message on the TCP channel. It rebuilds an incoming raw message as the concrete
 * subclass registered for its body type, and it carries an outgoing message through the sent,
 * delivered, failed, expired and read callbacks. Parsing in copyFrom turns the generic body back
 * into JSON to read its type. It then looks up the message class in MessageRegistry.messageClasses
 * and the body class in MessageRegistry.notificationClasses, and a missing entry yields a
 * SystemMessage placeholder. A static initializer registers ack and failure listeners keyed by
 * "chat_message"; they stop the message's timeout and report to the ChatFilter service when it is
 * registered.
 */
package jd.jszt.chatmodel.message;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.Attachment;
import jd.jszt.chatmodel.bean.BizExtra;
import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.impl.ChatDownBusiness;
import jd.jszt.chatmodel.incoming.payload.SystemMessage;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimcore.core.tcp.core.ExBroadcastSender;
import jd.jszt.jimcore.core.tcp.core.IncomePacketRouter;
import jd.jszt.jimcore.core.tcp.core.ResendQueue;
import jd.jszt.jimcore.core.tcp.core.TimeoutTracker;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcore.message.registry.MessageRegistry;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownAck;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.net.NetworkUtils;

public class ChatMessage extends BaseMessage {

    private static final String TAG2 = "TcpChatMessageBase";

    static {
        // Registration runs once, when the class is first loaded, so acks and failures of type
        // "chat_message" reach these listeners only after ChatMessage has been initialized.
        TcpDownAck.registerAckListener("chat_message", new AckListener());
        TcpDownFailure.registerListener("chat_message", new FailureListener());
    }

    /**
     * Transient, so JSON serialization skips it; onRead fills conversationKey lazily when it is
     * empty.
     */
    public transient String conversationKey;
    public transient int sessionType;

    public int contentType = 6;

    public int readState = 0;

    public long timestamp3;

    public boolean resolved = false;

    /**
     * Only this constructor sets maxRetryCount to 1; Gson also uses it when it parses a message
     * from JSON.
     */
    public ChatMessage() {
        maxRetryCount = 1;
    }

    /**
     * The body is assigned after the super call because BaseMessage does not take it, and the type
     * is fixed to "chat_message", the key the ack and failure listeners match on.
     */
    public ChatMessage(String from, String to, String version, String length, String messageId, String groupId, String extra, MessageBody body) {
        super(from, to, version, length, messageId, groupId, "chat_message", 0, extra);
        this.body = body;
    }

    /** An outgoing chat message: its id, the sender's aid, both ends, the time it was written, its body. */
    public ChatMessage(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp, MessageBody body) {
        super(id, aid, from, fromApp, to, toApp, "chat_message", 0, null);
        // A non-zero timestamp here is kept by onSent, which only fills timestamp2 when it is
        // still 0.
        this.timestamp2 = timestamp;
        this.body = body;
    }

    @Override
    final public String toJson() {
        // Returns null instead of JSON when id is empty or body is missing, so callers must handle
        // a null result.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (body == null) {
            return null;
        }
        return JsonCodec.getInstance().toJson(this);
    }

    /**
     * Rebuilds parentMsg, the generic parse of jsonStr, as its concrete class. It returns null on
     * any parse failure and a SystemMessage placeholder when a type has no registered class.
     */
    @Override
    final public BaseMessage copyFrom(String jsonStr, BaseMessage parentMsg) {

        BaseMessage base = null;
        if (parentMsg == null) {
            return null;
        }
        // Set before any check, so it stays set even when null is returned, and
        // buildUnknownMessage copies it onward through copyFields.
        parentMsg.extraInfo = jsonStr;
        if (parentMsg.body == null) {
            Logger.log("TcpChatMessageBase", "parse: body is null");
            return null;
        }


        // The generic body goes back to JSON and is read as MessageBody only to get its type
        // field; the same bodyStr is parsed again below into the registered body class.
        String bodyStr = JsonCodec.getInstance().toJson(parentMsg.body);
        if (TextUtils.isEmpty(bodyStr)) {
            Logger.log("TcpChatMessageBase", "parse: parse to body failed");
            return null;
        }
        MessageBody baseBody = JsonCodec.getInstance().fromJson(bodyStr, MessageBody.class);
        if (baseBody == null || TextUtils.isEmpty(baseBody.type)) {
            Logger.log("TcpChatMessageBase", "parse: parse to Body failed");
            return null;
        }

        Class baseClass = MessageRegistry.messageClasses.get(baseBody.type);

        if (baseClass == null) {
            Logger.log("TcpChatMessageBase", "parse: unknown message type");
            return buildUnknownMessage(parentMsg);
        }

        // The whole raw JSON fills the envelope fields of the registered message class, and the
        // body is then replaced from bodyStr with the registered body class.
        base = (BaseMessage) JsonCodec.getInstance().fromJson(jsonStr, baseClass);
        if (base == null) {
            Logger.log("TcpChatMessageBase", "parse: parse to tcpChatMessageBase failed");
            return null;
        }

        Class bodyClass = MessageRegistry.notificationClasses.get(baseBody.type);
        if (bodyClass == null) {
            Logger.log("TcpChatMessageBase", "parse: unknown chat message type");
            return buildUnknownMessage(parentMsg);
        }

        base.body = JsonCodec.getInstance().fromJson(bodyStr, bodyClass);

        if (base.body == null) {
            Logger.log("TcpChatMessageBase", "parse: parse body failed");
            return null;
        }

        // For "template2" the real type sits in template.type, so the message and its body are
        // parsed again with the classes registered for that inner type. For example, a body
        // {type:"template2", template:{type:X}} ends up as the classes registered under X.
        if (baseBody.type.equals("template2") && base.body instanceof TemplateChatMessage.TemplateBody) {
            TemplateChatMessage.TemplateBody templateBody = (TemplateChatMessage.TemplateBody) base.body;
            Class templateClass = MessageRegistry.messageClasses.get(templateBody.template.type);
            if (templateClass == null) {
                Logger.log("TcpChatMessageBase", "parse: unknown sub template type");
                return buildUnknownMessage(parentMsg);
            }
            base = (BaseMessage) JsonCodec.getInstance().fromJson(jsonStr, templateClass);
            if (base == null) {
                Logger.log("TcpChatMessageBase", "parse: parse template message failed");
                return null;
            }
            Class templateClass2 = MessageRegistry.notificationClasses.get(templateBody.template.type);
            if (templateClass2 == null) {
                Logger.log("TcpChatMessageBase", "parse: unknown template type");
                return buildUnknownMessage(parentMsg);
            }
            base.body = JsonCodec.getInstance().fromJson(bodyStr, templateClass2);
        }

        // The sender's account key is built from its pin and app and compared with the current
        // user's pin: a match gives priority 1 and anything else gives 2, the same rule copyFields
        // applies.
        String myPin = AccountInfo.getMyPin();
        String senderKey;
        senderKey = SessionKeys.buildAccountKey(base.from.pin, base.from.app);
        if (TextUtils.equals(senderKey, myPin)) {
            base.priority = 1;
        } else {
            base.priority = 2;
        }

        return base;
    }

    private String getType() {
        return ((MessageBody) body).type;
    }

    @Override
    final public void onSent() {
        super.onSent();
        // Only a message that passes validateMessage is stamped and dispatched. A zero timestamp2
        // is taken from AppSettings.getElapsedTime, or from the wall clock when that service is
        // not registered.
        if (SessionKeys.validateMessage(this)) {
            if (0 == timestamp2) {
                AppSettings appSettings = ServiceLocator.get(AppSettings.class);
                timestamp2 = null == appSettings ? System.currentTimeMillis() : appSettings.getElapsedTime();
            }
            IncomePacketRouter.getInstance().dispatch(this);
        }
    }

    @Override
    final public void onDelivered() {
        super.onDelivered();
        state2 = 1;
    }

    @Override
    final public void onFailed() {
        super.onFailed();
        state2 = 2;
        // Unlike onDelivered, a failure also calls notifyWaiters on the packet router.
        IncomePacketRouter.getInstance().notifyWaiters();
    }

    @Override
    final public void onCancelled() {
    }

    @Override
    final public boolean isEncrypted() {
        return true;
    }

    /** A chat message belongs to the chat channel. */
    @Override
    public final int getOriginType() {
        return 1;
    }

    @Override
    final public void writeExtras(ConcurrentHashMap<String, Object> data) {
        super.writeExtras(data);
        // Base extras are written first, and then ChatDownBusiness.dispatch receives the same map
        // together with this message.
        ChatDownBusiness.dispatch(data, this);
    }

    /**
     * The placeholder keeps parentMsg's envelope fields plus its requestData and chatInfo, so an
     * unrecognized type still produces a message; unknownText stays null when ChatModelManager has
     * no context.
     */
    private static ChatMessage buildUnknownMessage(BaseMessage parentMsg) {
        // 用一个sys类型的消息替换message，为了识别出兼容老版本客户端发送来的其它类型消息，后台没有识别出来的
        ChatMessage baseMessage = new SystemMessage();
        copyFields(baseMessage, parentMsg);
        // 设置Message到SysBody
        SystemMessage.Body sysBody = new SystemMessage.Body();
        sysBody.type = "sys";
        sysBody.expireTime = 0;
        sysBody.state = -1;
        Context context = ChatModelManager.getInstance().getContext();
        if (context != null) {
            sysBody.unknownText = context.getString(R.string.jim_bm_unknown_msg);
        }
        // This is the same JSON round trip as in copyFrom; if the parse fails, requestData and
        // chatInfo stay unset.
        String contentStr = JsonCodec.getInstance().toJson(parentMsg.body);
        MessageBody tmpBody = JsonCodec.getInstance().fromJson(contentStr, MessageBody.class);
        if (tmpBody != null) {
            sysBody.requestData = tmpBody.requestData;
            sysBody.chatInfo = tmpBody.chatInfo;
        }
        baseMessage.body = sysBody;
        return baseMessage;
    }

    /**
     * 复制字段
     */
    private static void copyFields(ChatMessage destMsg, BaseMessage srcMsg) {
        String myPin;
        String strPin;
        // With no sender to compare against the current pin, priority defaults to 2.
        if (srcMsg != null && srcMsg.from != null) {
            // 筛选发送消息与接收消息
            myPin = AccountInfo.getMyPin();
            strPin = SessionKeys.buildAccountKey(srcMsg.from.pin, srcMsg.from.app);
            if (TextUtils.equals(strPin, myPin)) {
                destMsg.priority = 1;
            } else {
                destMsg.priority = 2;
            }
        } else {
            destMsg.priority = 2;
        }
        destMsg.id = srcMsg.id;
        destMsg.type = srcMsg.type;
        destMsg.aid = srcMsg.aid;
        destMsg.from = srcMsg.from;
        destMsg.to = srcMsg.to;
        destMsg.version = srcMsg.version;
        destMsg.length = srcMsg.length;
        destMsg.timestamp2 = srcMsg.timestamp2;
        destMsg.messageId = srcMsg.messageId;
        destMsg.groupId = srcMsg.groupId;
        destMsg.language = srcMsg.language;
        destMsg.extraInfo = srcMsg.extraInfo;
        destMsg.priority2 = srcMsg.priority2;
        // resolved is reset to false rather than copied from the source.
        destMsg.resolved = false;
    }

    @Override
    public void onRead() {
        // Stores state 5 for this id in ChatMsgDao, then reports the same state to ChatFilter and
        // refreshes the conversation entry; each service call is skipped when that service is not
        // registered.
        ChatMsgDao.updateMsgState(id, 5);
        if (TextUtils.isEmpty(conversationKey)) {
            // The key is built here when a message that did not arrive with one is read.
            conversationKey = SessionKeys.buildSessionKey(AccountInfo.getMyPin(), this);
        }
        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        if (chatFilter != null) {
            chatFilter.notifyStatus(
                    conversationKey,
                    id,
                    0,
                    5);
        }
        ConversationService conversationService = ServiceLocator.get(ConversationService.class);
        if (conversationService != null) {
            conversationService.updateConversation(conversationKey, id);
        }
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    /**
     * TimeoutEvent.
     */
    @Override
    public void onExpired() {
        // 立即消息超时:
        // 未到达上限时, 网络可用则直接使用TCP重发, 否则加入重发队列
        // 若到达上限, 标记网络错误, 触发断网流程
        boolean notify = true;
        // At retryCount 2 or more the network is disabled. Below that, an available network
        // resends over TCP at once and clears notify, while no network puts the message on the
        // resend queue. For example, retryCount 1 with the network up only resends, and the
        // message stays tracked.
        if (this.retryCount >= 2) {
            ServiceManager.getInstance().disableNetwork();
        } else {
            if (NetworkUtils.isNetworkAvailable(ChatModelManager.getInstance().getContext())) {
                notify = false;
                ServiceManager.getInstance().sendMessage(this);
            } else {
                ResendQueue.getInstance().add(this);
            }
        }
        Logger.log("TcpChatMessageBase", "TimeoutHandle.onTimeoutEvent.msgId=" + this.id
                + " # resendTime=" + this.retryCount
                + " # type=" + this.type
                + " # sendState=" + this.state
                + " # notify=" + notify);
        // Both the limit path and the queued path keep notify true, so they stop timeout tracking,
        // set state 3, broadcast command 2049 and mark the message read through onRead.
        if (notify) {
            TimeoutTracker.getInstance().leave(this.id);
            this.state = 3;
            ExBroadcastSender.notifyCommand(2049, this, null);
            onRead();
        }
    }


    /**
     * Acts only on failures whose body type is "chat_message": it stops the timeout, stores state
     * 5 for that id, and notifies ChatFilter with the session id the DAO maps to the message id.
     */
    private final static class FailureListener implements TcpDownFailure.FailureListener {

        @Override
        public final void onFailure(final TcpDownFailure failure) {
            if (failure.body instanceof TcpDownFailure.FailureBody
                    && TextUtils.equals(((TcpDownFailure.FailureBody) failure.body).type, "chat_message")) {
                TimeoutTracker.getInstance().leave(failure.id);
                ChatMsgDao.updateMsgState(failure.id, 5);
                ChatFilter filter = ServiceLocator.get(ChatFilter.class);
                if (filter != null) {
                    filter.notifyStatus(
                            ChatMsgDao.getSessionIdByMsgId(failure.id),
                            failure.id,
                            0,
                            5);
                }
            }
        }
    }

    /**
     * On an ack of type "chat_message", stops the timeout for ack.id and passes that id together
     * with the ack's messageId to ChatFilter.notifyMid.
     */
    private final static class AckListener implements TcpDownAck.AckListener {
        @Override
        public final void onAck(final TcpDownAck ack) {
            if (ack.body != null && ack.body instanceof TcpDownAck.AckBody) {
                TcpDownAck.AckBody body = (TcpDownAck.AckBody) ack.body;
                if (TextUtils.equals(body.type, "chat_message")) {
                    TimeoutTracker.getInstance().leave(ack.id);
                    ChatFilter filter = ServiceLocator.get(ChatFilter.class);
                    if (filter != null) {
                        filter.notifyMid(ack.id, body.messageId);
                    }
                }
            }
        }
    }

    /**
     * Gson maps these fields by their SerializedName keys, and copyFrom first parses every body as
     * this class to read type before it picks the concrete body class.
     */
    public static class MessageBody extends SerializableBase {
        /**
         * 用来区分是系统消息还是聊天消息
         */
        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("expire")
        public long expireTime;

        @Expose
        @SerializedName("param")
        public Attachment param;

        @Expose
        @SerializedName("state")
        public int state;

        @Expose
        @SerializedName("requestData")
        public ChatExtra requestData;

        @Expose
        @SerializedName("chatinfo")
        public BizExtra chatInfo;

        @Expose
        @SerializedName("extInfo")
        public ExtInfo extInfo;
    }

    /** The peer named in a chat body: its pin, app and flag. */
    public static class ExtInfo implements java.io.Serializable {
        @Expose
        public String pin;

        @Expose
        public String app;

        @Expose
        public String flag;
    }
}
