/*
 * Builds a revoke_message packet from a recipient, its app, an optional group id and a params
 * body.
 */
package jd.jszt.chatmodel.message.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Recall of a sent message.
 */
public final class ChatMessageRequest extends BaseMessage {

    public ChatMessageRequest(String id, String aid, String from, String fromApp, String to, String toApp, String groupId, ChatMessageParams body) {
        // Unlike the receipt and read packets, this one passes both a to user and a group id
        // through to BaseMessage.
        super(id, aid, from, fromApp, to, toApp, "revoke_message", 0, groupId);
        this.body = body;
    }

    public static final class ChatMessageParams extends SerializableBase {
        /**
         * The four params go out under their own names: id, extra, time and type.
         */
        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("extra")
        public String extra;

        @Expose
        @SerializedName("time")
        public long time;

        @Expose
        @SerializedName("type")
        public int type;
    }
}
