/*
 * Handles a pushed batch of translation results. onSent hands the packet to the incoming router
 * when it has an id, and the router's later call to readExtras does the work. readExtras ends
 * timeout tracking for that id, then walks each result item: it looks up the stored message,
 * rewrites that message's ContentMessage JSON with the translated text and states, and notifies
 * the chat filter for the message's session. An item counts as translated only when the batch code
 * is 1 and the item's own success flag is set.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.tcp.core.IncomePacketRouter;
import jd.jszt.jimcore.core.tcp.core.TimeoutTracker;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * @Description: 翻译结果推送
 */
public class BatchResultTranslate extends BaseMessage {
    public static final String TRANSLATE_NAME = "TcpDownMessageTranslate";

    /**
     * Body shape of the push: a batch status code and message, the per-message result list under
     * "data", and an "ext" string that is passed through unchanged to every notification.
     */
    public static final class BatchResult extends SerializableBase {
        @Expose
        @SerializedName("code")
        public int code;

        @Expose
        @SerializedName("msg")
        public String msg;

        @Expose
        @SerializedName("data")
        public List<ResultItem> items;

        @Expose
        @SerializedName("ext")
        public String ext;

        public final static class ResultItem implements Serializable {
            @Expose
            @SerializedName("id")
            public String id;

            @Expose
            @SerializedName("success")
            public boolean success;

            @Expose
            @SerializedName("content")
            public String content;

        }
    }

    @Override
    public final void onSent() {
        // Packets without an id are never routed, so readExtras is not reached for them through
        // this path.
        if (!TextUtils.isEmpty(id)) {
            IncomePacketRouter.getInstance().
            dispatch(this);
        }
    }

    @Override
    public final void readExtras(ConcurrentHashMap<String, Object> extras) {
        // Tracking for the id ends before the body type is checked, so it ends even when the body
        // is not a BatchResult.
        TimeoutTracker.getInstance().leave(id);

        if (!(body instanceof BatchResult)) {
            return;
        }

        BatchResult result = (BatchResult)body;
        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        for (BatchResult.ResultItem item : result.items) {
            ChatMessage localMsg = ChatMsgDao.getMsgByMsgId(item.id);
            // Items with no local message, or whose message has state 0, are skipped entirely: no
            // row update and no notification.
            if (localMsg == null || localMsg.state == 0) {
                continue;
            }

            String sessionId = localMsg.sessionId;
            // A message without a session id cannot be addressed to a chat view, so it is skipped
            // as well.
            if (TextUtils.isEmpty(sessionId)) {
                continue;
            }

            // Defaults for a failed translation: state 3, sub-state 4 and null text, which also
            // clears any earlier text in the row.
            int newState = 3;
            int newSubState = 4;
            String newContent = null;
            // Both checks must pass: code 1 with success true gives states 1/1 and the item's
            // content, while code 0 with success true still takes the failure defaults.
            if (1 == result.code && item.success) {
                newState = 1;
                newSubState = 1;
                newContent = item.content;
            }

            // The stored content is JSON of ContentMessage. If it does not parse, the row is
            // left unchanged, but onTranslateResult below still fires.
            ContentMessage baseUIMessageBean = (ContentMessage)JsonCodec.getInstance().
                fromJson(localMsg.msg, ContentMessage.class);
            if (baseUIMessageBean != null) {
                baseUIMessageBean.text = newContent;
                baseUIMessageBean.translateState = newState;
                baseUIMessageBean.textType = newSubState;
                ChatMsgDao.updateMsgContent(localMsg.msgId, JsonCodec.getInstance().toJson(baseUIMessageBean));
            }

            // Called for every item that reached this point, with the same newState, newSubState
            // and text that were written into the row.
            chatFilter.notifyRange(sessionId, item.id, newContent, result.ext, newState, newSubState);
        }
    }
}
