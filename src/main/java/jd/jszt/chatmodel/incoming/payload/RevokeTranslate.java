/*
 * Handles a pushed message revoke. onSent routes the packet unconditionally and then tells
 * ConversationNotifier about the sender, group and message ids. writeExtras does the revoke work.
 * It finds the local message by uuid. If the message is missing, it saves a placeholder revoke
 * row; if the message exists, it marks it revoked and deletes its media. It then notifies chat
 * listeners and the message listener, may show a system notification, and finally updates the
 * conversation's last message with state 2.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.notify.Notifier;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.service.MessageListener;
import jd.jszt.chatmodel.api.ConversationNotifier;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.tcp.core.IncomePacketRouter;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;
import jd.jszt.recent.api.ConversationService;

public class RevokeTranslate extends BaseMessage {

    /**
     * Sets maxRetryCount to 1 on every instance.
     */
    public RevokeTranslate() {
        super();
        this.maxRetryCount = 1;
    }

    /** Its handling is in writeExtras, which the chat channel's queue calls. */
    @Override
    public final int getOriginType() {
        return 1;
    }

    /**
     * Identifies the revoked message by uuid (the local msgId) and mid. When sessionId is empty,
     * the session is derived from the account and venderId.
     */
    public static final class RevokeInfo extends SerializableBase {
        /**
         * 消息ID
         */
        @Expose
        @SerializedName("uuid")
        public String uuid;

        /**
         * 消息Mid
         */
        @Expose
        @SerializedName("mid")
        public long mid;
        /**
         * sessionID
         */
        @Expose
        @SerializedName("sessionId")
        public String sessionId;

        /**
         * sessionType
         */
        @Expose
        @SerializedName("sessionType")
        public int sessionType;

        /**
         * 厂商id
         */
        @Expose
        @SerializedName("venderId")
        public String venderId;

        @Expose
        @SerializedName("deviceCode")
        public String deviceCode;
    }

    @Override
    public final void onSent() {
        // Unlike the other push handlers here, routing does not check for an id.
        IncomePacketRouter.getInstance().dispatch(this);

        ConversationNotifier localNotifier = ServiceLocator.get(ConversationNotifier.class);

        // Any exception from sendMessage, including one from a null sender, is swallowed so
        // onSent always returns.
        try {
            String fromPin = from.pin;
            String fromApp = from.app;
            localNotifier.sendMessage(fromPin, fromApp, groupId, messageId);
        } catch (Exception e) {

        }

    }

    @Override
    public final void writeExtras(ConcurrentHashMap<String, Object> extras) {
        if (body instanceof RevokeInfo) {
            RevokeInfo revokeInfo = (RevokeInfo) body;
            ChatMessage msg = ChatMsgDao.getMsgByMsgId(revokeInfo.uuid);

            // A revoke for an unknown message still produces a row, so the chat shows a revoke
            // entry in place of the missing message.
            if (null == msg) {
                ChatMessage chatMsgBean = buildRevokeMessage(revokeInfo);
                msg = chatMsgBean;
            } else {
                clearMedia(msg);
            }


            ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
            // Status 2 is the revoked state, which is also written into msg.state below.
            chatFilter.notifyStatus(msg.sessionId, msg.msgId, msg.mid, 2);
            // A session with listeners counts as the one currently shown, and it gets no system
            // notification.
            boolean isCurrentSession = chatFilter.hasListeners(msg.sessionId);
            MessageListener messageListener = ServiceLocator.get(MessageListener.class);
            messageListener.onMessageRevoked(msg.msgId);
            // The state-6 check must run before msg.state is overwritten at the end of this
            // method. The notification copy is given state 2 so it is displayed as revoked.
            if(6 == msg.state && !isCurrentSession){
                Notifier localNotify = ServiceLocator.get(Notifier.class);
                jd.jszt.chatmodel.bean.ChatMessage uiMessage = DbToUiBeanConverter.toUiBean(msg);
                uiMessage.info.state = 2;
                localNotify.showNotification(uiMessage);
            }

            //通知会话接口
            ConversationService conversationService = ServiceLocator.get(ConversationService.class);
            // The in-memory state is set just before the conversation update, so the last-message
            // preview shows the message as revoked.
            msg.state = 2;
            conversationService.updateLastMessage(msg.sessionId, msg);

        }
    }

    /**
     * Builds and saves a placeholder row of msgType 10 and state 2, stamped with the packet's
     * timestamp2, whose content is a ContentMessage with contentType "revoke".
     */
    private ChatMessage buildRevokeMessage(RevokeInfo revokeInfo){
        ChatMessage msg = new ChatMessage();
        if(from != null){
            msg.sender = from.pin;
            msg.senderApp = from.app;
        }
        msg.msgType = 10;
        msg.msgId = revokeInfo.uuid;
        msg.mid = revokeInfo.mid;
        msg.venderId = revokeInfo.venderId;
        msg.state = 2;
        msg.timestamp = this.timestamp2;
        // Example: an empty sessionId with venderId V gives the key built from the current pin,
        // app id and V.
        if(TextUtils.isEmpty(revokeInfo.sessionId)){
            String venderId = revokeInfo.venderId;
            msg.sessionId = SessionKeys.buildTripleKey(AccountInfo.getPin(), AccountInfo.getAppId(), venderId);
        }else{
            msg.sessionId = revokeInfo.sessionId;
        }

        ContentMessage baseUIMessageBean = new ContentMessage();
        baseUIMessageBean.contentType = "revoke";
        msg.msg = JsonCodec.getInstance().toJson(baseUIMessageBean);
        // The row is saved before listeners hear about it, so a listener reading the database will
        // find it.
        ChatMsgDao.saveChatMsg(msg);

        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        // Open sessions receive the placeholder directly as a UI message.
        if(chatFilter.hasListeners(msg.sessionId)){
            jd.jszt.chatmodel.bean.ChatMessage uiMessage = DbToUiBeanConverter.toUiBean(msg);
            chatFilter.notifyMessage(msg.sessionId,uiMessage);
        }
        return msg;
    }

    /**
     * Marks the stored message revoked with the packet timestamp. Only when
     * SessionKeys.isGroupType accepts the msgType does it also remove the message's local file,
     * its thumbnail and its image and thumbnail transfer records.
     */
    private void clearMedia(ChatMessage msg){
        ChatMsgDao.updateMsgRevoke(msg.msgId, timestamp2);
        if (SessionKeys.isGroupType(msg.msgType)) {
            FileContent mediaContent = (FileContent) JsonCodec.getInstance().
                    fromJson(msg.msg, FileContent.class);
            if (mediaContent != null) {
                //删除文件
                if (!TextUtils.isEmpty(mediaContent.localPath)) {
                    File file = new File(mediaContent.localPath);
                    try {
                        // Errors while deleting each file are swallowed, so a failure on one file
                        // does not stop the thumbnail deletion or the record removal.
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(mediaContent.thumbPath)) {
                    File file = new File(mediaContent.thumbPath);
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                }
                //删除下载纪录
                try {
                    // Transfer records are keyed by msgId under both the "image" and "thumbnail"
                    // kinds.
                    TransferManager.getInstance().removeRecord("image", (Object) msg.msgId);
                    TransferManager.getInstance().removeRecord("thumbnail", (Object) msg.msgId);
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
    }
}
