/*
 * Turns an incoming consult payload into a stored chat record. readExtras first checks the message
 * id against the database and stops if it is already there. Otherwise it builds a session key from
 * the current account and the vendor id, has copyFrom fill a ConsultSendRequest, saves it through
 * UiBeanToDbConverter, and then notifies any registered ChatFilter. onSent hands the message to
 * IncomePacketRouter, but only when it carries an id. copyFrom reads the inherited id, messageId,
 * timestamp2, from and to fields, so the message header must be filled before readExtras runs.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import jd.jszt.chatmodel.bean.ConsultSendRequest;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.dao.ChatMessageDao;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.dbconvert.UiBeanToDbConverter;
import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.bean.EvaluateLabel;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.session.dao.SessionDao;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.service.ContactService;
import jd.jszt.jimcore.core.tcp.core.IncomePacketRouter;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.servicelocator.ServiceLocator;

public class ConsultMessage extends BaseMessage {

    @Override
    public final void onSent() {
        // A message with a null or empty id is not dispatched, so nothing downstream receives it.
        if (!TextUtils.isEmpty(id)) {
            IncomePacketRouter.getInstance().dispatch(this);
        }
    }


    /**
     * Gson-mapped payload. copyFrom copies each field one-to-one into the ConsultSendRequest,
     * except expire, which becomes an absolute time.
     */
    public static final class Body extends SerializableBase {
        @Expose
        @SerializedName("msg")
        public String msg;
        @Expose
        @SerializedName("venderId")
        public String venderId;
        @Expose
        @SerializedName("waiter")
        public String waiter;
        @Expose
        @SerializedName("customer")
        public String customer;
        @Expose
        @SerializedName("appId")
        public String appId;
        @Expose
        @SerializedName("showStars")
        public int showStars;
        @Expose
        @SerializedName("showSolved")
        public int showSolved;
        @Expose
        @SerializedName("labels")
        public ArrayList<EvaluateLabel> labels;
        /**
         * A duration in seconds, which copyFrom converts to milliseconds and adds to timestamp2.
         */
        @Expose
        @SerializedName("expire")
        public long expire;
        @Expose
        @SerializedName("requireLabel")
        public int requireLabel;
        @Expose
        @SerializedName("requireSolved")
        public int requireSolved;
    }

    @Override
    public final void readExtras(ConcurrentHashMap<String, Object> extras) {
        if (body instanceof Body) {
            Body b = (Body) body;
            //数据库里已经添加到数据就不添加
            if (ChatMessageDao.existMsg(this.id))
                return;
            // The key joins the logged-in pin and app id with the vendor id, so every message from
            // one vendor to this account lands in one session. EvaluateMessage builds its key the
            // same way.
            String sessionKey = SessionKeys.buildTripleKey(AccountInfo.getPin(), AccountInfo.getAppId(), b.venderId);
            ConsultSendRequest chat = copyFrom(sessionKey, b);
            //保存到db
            ChatMsgDao.saveChatMsg(UiBeanToDbConverter.toDbBean(chat));
            ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
            // As in EvaluateMessage, the ChatFilter is only notified when one is registered.
            if (chatFilter != null)
                chatFilter.notifyMessage(sessionKey, chat);
        }
    }

    /**
     * Builds the UI bean with state 7 and needAck false. The sender and receiver fields are copied
     * only when from or to is present; otherwise they stay unset.
     */
    private ConsultSendRequest copyFrom(String sessionKey, Body b) {
        ConsultSendRequest result = new ConsultSendRequest();
        result.info = new MessageInfo();
        result.info.msgId = this.id;
        result.info.sessionId = sessionKey;
        result.info.state = 7;
        result.info.needAck = false;
        if (from != null) {
            result.info.fromApp = from.app;
            result.info.from = from.pin;
        }
        if (to != null) {
            result.info.toApp = to.app;
            result.info.to = to.pin;
        }
        result.info.mid = this.messageId;
        result.info.timestamp = this.timestamp2;
        // The avatar comes from the contact for the vendor id. When no contact is found, the
        // session's stored contact is tried instead. If a service is not registered, or every
        // lookup misses, avatar stays unset.
        ContactService contactService = ServiceLocator.get(ContactService.class);
        if (contactService != null) {
            Contact c = contactService.getContactByKey(b.venderId);
            if (c != null)
                result.info.avatar = c.avatar;
            else {
                //如果contact获取不到，则去Session再找一下
                SessionDao d = ServiceLocator.get(SessionDao.class);
                if (d != null) {
                    Contact session = d.getContact(b.venderId);
                    if (session != null)
                        result.info.avatar = session.avatar;
                }
            }
        }
        // EvaluateMessage hands this same composed type, together with the session key, to
        // ChatMessageDao.updateEvaluateExpire.
        result.info.type = MessageTypeUtil.compose(1009, 2);
        result.msg = b.msg;
        result.venderId = b.venderId;
        result.waiter = b.waiter;
        result.customer = b.customer;
        result.appId = b.appId;
        result.chatExtra = new ChatExtra();
        result.chatExtra.contactKey = b.venderId;
        result.showStars = b.showStars;
        result.showSolved = b.showSolved;
        // The label list is assigned by reference, so the request and the parsed body share one
        // list.
        result.labels = b.labels;
        // Example: timestamp2 = 50,000 and expire = 30 gives 50,000 + 30,000 = 80,000. An expire
        // of 0 leaves expireTime equal to timestamp2.
        result.expireTime = (this.timestamp2 + TimeUnit.SECONDS.toMillis(b.expire));
        result.requireLabel = b.requireLabel;
        result.requireSolved = b.requireSolved;
        return result;

    }
}
