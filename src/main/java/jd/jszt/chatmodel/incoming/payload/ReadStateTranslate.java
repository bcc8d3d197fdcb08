/*
 * Handles a pushed change to message read state. onSent routes the packet when it has an id, and
 * readExtras acts on the ReadStateInfo body. It finds the session from the first listed message id
 * and notifies the chat filter about all listed ids. Flag 0 only notifies through notifyBatch.
 * Flag 1 first writes the read state to the database and then notifies through notifyIds. Any
 * other flag value is ignored.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.dao.ChatMessageDao;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.common.log.Logger;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.tcp.core.IncomePacketRouter;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * @Description: 消息已读标识更改
 */
public class ReadStateTranslate extends BaseMessage {

    /**
     * Pushed body: an operation flag and the ids of the messages it applies to.
     */
    public final class ReadStateInfo extends SerializableBase {
        /**
         * 操作类型
         */
        @Expose
        @SerializedName("flag")
        public int flag;

        /**
         * 消息id集合
         */
        @Expose
        @SerializedName("ids")
        public ArrayList<String> ids;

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
        if (!(body instanceof ReadStateInfo)) {
            return;
        }
        ReadStateInfo info = (ReadStateInfo)body;
        // Flag 0 only notifies listeners; no database row is changed on this path.
        if (0 == info.flag) {
            if (info.ids == null || info.ids.isEmpty()){
                return;
            }
            // 根据消息id获取消息
            ChatMessage msg = ChatMsgDao.getMsgByMsgId(info.ids.get(0));
            // The session is taken from the first id alone, so every id in the list is reported
            // under that session. If the first id is unknown locally, nothing happens for the
            // whole list.
            if (msg != null) {
                String sessionId = msg.sessionId;
                ChatFilter filter = ServiceLocator.get(ChatFilter.class);
                // Without a registered filter, the notification is skipped.
                if(filter != null){
                    filter.notifyBatch(sessionId,info.ids);
                }
            }
        }// 将所传id消息改为已读
        else if (1 == info.flag) {
            if (info.ids == null || info.ids.isEmpty()){
                return;
            }
            // 根据消息id获取消息
            ChatMessage msg = ChatMsgDao.getMsgByMsgId(info.ids.get(0));
            if (null != msg) {
                String sessionId = msg.sessionId;
                ChatFilter filter = ServiceLocator.get(ChatFilter.class);
                if(filter != null){
                    ArrayList<String> ids = info.ids;
                    // A database failure is logged and the notification still goes out, so the UI
                    // can show the ids as read even when the write failed.
                    try {
                        ChatMessageDao.updateMsgsReadState(sessionId, ids);
                    } catch (Exception e) {
                        Logger.error("ChatMsgDao", "updateMsgReadState: err->", e);
                    }
                    filter.notifyIds(sessionId,info.ids);
                }
            }
        }
    }
}
