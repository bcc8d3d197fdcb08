/*
 * Handles a pushed message-delete event. copyFrom turns a generically parsed packet into this type
 * and rebuilds its body as either a list of DeleteInfo or the class registered for the packet
 * type. readExtras then acts on one of two paths. If the sender's pin and app match the logged-in
 * account, it marks the whole session read and clears that session's unread count. Otherwise, and
 * only when AppSettings reports reminding as on, it marks each named message read and notifies the
 * chat filter. handleDeleteList and handleDeleteSingle repeat these two branches with the remind
 * flag passed in.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.tcp.core.IncomePacketRouter;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcore.message.registry.MessageRegistry;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.recent.api.ConversationService;

/**
 * @Description: 删除消息
 */
public class MessageDeleteTranslate extends BaseMessage {

    @Override
    public final BaseMessage copyFrom(String filepath, BaseMessage message) {
        // A null source leaves this object untouched and returns it.
        if (message == null) {
            return this;
        } else {
            id = message.id;
            aid = message.aid;
            from = message.from;
            to = message.to;
            type = message.type;
            version = message.version;
            length = message.length;
            timestamp2 = message.timestamp2;
            messageId = message.messageId;
            groupId = message.groupId;
            language = message.language;
            // The body is replaced only when the source has a body and a non-empty type; otherwise
            // this object keeps whatever body it already had.
            if (message.body != null) {
                if (!TextUtils.isEmpty(message.type)) {
                    Class register = MessageRegistry.notificationClasses.get(message.type);
                    if (register != null) {
                        // The body is encoded to JSON and decoded again, turning a generically
                        // parsed body into a typed object.
                        String jsonStr = JsonCodec.getInstance().toJson(message.body);
                        // An empty encoding leaves the body unchanged rather than decoding
                        // nothing.
                        if (!TextUtils.isEmpty(jsonStr)) {
                            // A list body is decoded element-wise as DeleteInfo through the type
                            // token; any other body uses the class registered for the type.
                            if (message.body instanceof ArrayList) {
                                body = JsonCodec.getInstance().
                                        fromJsonType(jsonStr, new DeleteListTypeToken(this).getType());
                            } else {
                                body = JsonCodec.getInstance().fromJson(jsonStr, register);
                            }
                        }
                    } else {
                        // 未注册的类型，直接沿用原消息体
                        body = message.body;
                    }
                }
            }
        }
        return this;
    }

    /**
     * One delete entry: session, message id and mid. readExtras reads only sessionId and id.
     */
    public static final class DeleteInfo extends SerializableBase {
        @Expose
        @SerializedName("sessionId")
        public String sessionId;
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("mid")
        public long mid;
    }

    @Override
    public final void onSent() {
        if (!TextUtils.isEmpty(id)) {
            IncomePacketRouter.getInstance().
                    dispatch(this);
        }
    }

    @Override
    public final void readExtras(ConcurrentHashMap<String, Object> extras) {
        // The remind setting is read once and applies to every entry below.
        AppSettings localAppSettings = ServiceLocator.get(AppSettings.class);
        boolean isRemind = localAppSettings.isReminded();

        if (body instanceof ArrayList) {
            ArrayList<DeleteInfo> messages = (ArrayList) body;
            // Match means both pin and app equal the current account; a match on pin alone takes
            // the other branch.
            if (TextUtils.equals(from.pin, AccountInfo.getPin()) &&
                    TextUtils.equals(from.app, AccountInfo.getAppId())) {
                // Only the first entry's session is used. For example, three entries in session S
                // lead to one mark-all-read and one unread clear for S.
                if (messages == null || messages.isEmpty()) {
                    return;
                }
                DeleteInfo info = messages.get(0);
                ChatMsgDao.updateAllChatRead(info.sessionId);
                ServiceLocator.get(ConversationService.class).clearUnread(info.sessionId);
            } else {
                // With reminding off, this loop changes nothing and sends no notifications.
                for (DeleteInfo info : messages) {
                    if (isRemind) {
                        ChatMsgDao.updateMsgReadState(info.sessionId, info.id);
                        ServiceLocator.get(ChatFilter.class).notifyText(info.sessionId, info.id);
                    }
                }
            }
        } else {
            // Single-object body: the same two paths as the list branch, but each one also
            // requires the body to be a DeleteInfo.
            if (TextUtils.equals(from.pin, AccountInfo.getPin()) &&
                    TextUtils.equals(from.app, AccountInfo.getAppId())) {
                if (body instanceof DeleteInfo) {
                    DeleteInfo info = (DeleteInfo) body;
                    ChatMsgDao.updateAllChatRead(info.sessionId);
                    ServiceLocator.get(ConversationService.class).clearUnread(info.sessionId);
                }
            } else {
                // An unregistered body of some other type passes through here without effect.
                if (isRemind && body instanceof DeleteInfo) {
                    DeleteInfo info = (DeleteInfo) body;
                    ChatMsgDao.updateMsgReadState(info.sessionId, info.id);
                    ServiceLocator.get(ChatFilter.class).notifyText(info.sessionId, info.id);
                }
            }
        }
    }

    /**
     * Same steps as the list branch of readExtras, with the remind flag supplied by the caller.
     */
    private void handleDeleteList(boolean isRemind) {
        ArrayList<DeleteInfo> messages = (ArrayList) body;
        if (TextUtils.equals(from.pin, AccountInfo.getPin()) &&
                TextUtils.equals(from.app, AccountInfo.getAppId())) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            DeleteInfo info = messages.get(0);
            ChatMsgDao.updateAllChatRead(info.sessionId);
            ServiceLocator.get(ConversationService.class).clearUnread(info.sessionId);
        } else {
            for (DeleteInfo info : messages) {
                if (isRemind) {
                    ChatMsgDao.updateMsgReadState(info.sessionId, info.id);
                    ServiceLocator.get(ChatFilter.class).notifyText(info.sessionId, info.id);
                }
            }
        }
    }

    /**
     * Same steps as the single-object branch of readExtras, with the remind flag supplied by the
     * caller.
     */
    private void handleDeleteSingle(boolean isRemind) {
        if (TextUtils.equals(from.pin, AccountInfo.getPin()) &&
                TextUtils.equals(from.app, AccountInfo.getAppId())) {
            if (body instanceof DeleteInfo) {
                DeleteInfo info = (DeleteInfo) body;
                ChatMsgDao.updateAllChatRead(info.sessionId);
                ServiceLocator.get(ConversationService.class).clearUnread(info.sessionId);
            }
        } else {
            if (isRemind && body instanceof DeleteInfo) {
                DeleteInfo info = (DeleteInfo) body;
                ChatMsgDao.updateMsgReadState(info.sessionId, info.id);
                ServiceLocator.get(ChatFilter.class).notifyText(info.sessionId, info.id);
            }
        }
    }
}
