/*
 * Handles an incoming evaluation payload for a vendor session. readExtras first passes the consult
 * message type and the session key to ChatMessageDao.updateEvaluateExpire. It then builds a
 * ChatSendRequest through copyFrom, fills in the server message id and timestamp, saves the
 * request and notifies a registered ChatFilter. onSent routes the message through
 * IncomePacketRouter whenever it has an id.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.bean.ChatSendRequest;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.dao.ChatMessageDao;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.dbconvert.UiBeanToDbConverter;
import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.tcp.core.IncomePacketRouter;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.servicelocator.ServiceLocator;

public class EvaluateMessage extends BaseMessage {
    public static final String STATE_ENABLED = "1";
    public static final String CODE_161 = "161";
    public static final String CODE_162 = "162";
    public static final String CODE_163 = "163";
    public static final String CODE_164 = "164";
    public static final String EVALUATE_EVENT = "TcpDownChatEvaluate";


    public static final class Body extends SerializableBase implements Serializable {
        @Expose
        @SerializedName("code")
        public int code;
        @Expose
        @SerializedName("msg")
        public String msg;
        @Expose
        @SerializedName("venderId")
        public String venderId;
    }

    @Override
    public final void onSent() {
        if (!TextUtils.isEmpty(id)) {
            IncomePacketRouter.getInstance().dispatch(this);
        }
    }


    @Override
    public final void readExtras(ConcurrentHashMap<String, Object> extras) {
        // Unlike ConsultMessage, there is no existMsg check here, so a redelivered message with
        // the same id goes through the update and the save again.
        if (body instanceof Body ) {
            Body b= (Body) body;
            String sessionKey = SessionKeys.buildTripleKey(AccountInfo.getPin(), AccountInfo.getAppId(), b.venderId);
            // A failure in the expiry update is logged and swallowed, so the new message is still
            // saved and announced.
            try {
                ChatMessageDao.updateEvaluateExpire(sessionKey, MessageTypeUtil.compose(1009, 2));
            }
            catch (Exception exp) {
                Logger.error("ChatMsgDao", " updateMsgReadState  err->", exp);
            }
            ChatSendRequest chat = copyFrom(sessionKey, b);
            // copyFrom leaves mid and timestamp unset, so they must be filled here, before the
            // save.
            chat.info.mid = this.messageId;
            chat.info.timestamp = this.timestamp2;
            //保存到db
            ChatMsgDao.saveChatMsg(UiBeanToDbConverter.toDbBean(chat));
            ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
            if (chatFilter != null) {
                chatFilter.notifyMessage(sessionKey, chat);
            }
        }
    }

    private ChatSendRequest copyFrom(String sessionKey, Body b) {
        ChatSendRequest result = new ChatSendRequest();
        result.info = new MessageInfo();
        result.info.msgId = this.id;
        result.info.sessionId=sessionKey;
        result.info.state = 7;
        result.info.needAck = false;
        if (from != null) {
            result.info.fromApp = from.app;
            result.info.from = from.pin;
        } else {
            result.info.fromApp = "@chat.example";
        }
        if (to != null) {
            result.info.toApp = to.app;
            result.info.to = to.pin;
        }
        // The type is the literal 10000 rather than a value from MessageTypeUtil.compose. The
        // payload's code travels on in result.code.
        result.info.type = 10000;
        result.text = b.msg;
        result.code = b.code;
        result.venderId = b.venderId;
        result.chatExtra = new ChatExtra();
        result.chatExtra.contactKey = b.venderId;
        return result;
    }
}
