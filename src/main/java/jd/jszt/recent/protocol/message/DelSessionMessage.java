package jd.jszt.recent.protocol.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Tells the server that the user deleted a session.
 */
public final class DelSessionMessage extends BaseMessage {

    public DelSessionMessage(String id, String aid, String from, String fromApp, DelSessionBody body) {
        super(id, aid, from, fromApp, null, fromApp, "del_session", 0, null);
        this.body = body;
    }

    public static final class DelSessionBody extends SerializableBase {
        @Expose
        @SerializedName("sessionId")
        public String sessionId;
    }
}
