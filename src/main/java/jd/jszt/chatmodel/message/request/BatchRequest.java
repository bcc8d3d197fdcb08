/*
 * Builds a msg_read packet for the chat server.
 */
package jd.jszt.chatmodel.message.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Marks the listed messages read.
 */
public final class BatchRequest extends BaseMessage {

    public BatchRequest(String id, String aid, String from, String fromApp, String toApp, BatchParams body) {
        // No to user and no group id are passed, only toApp; the body is set after the superclass
        // constructor returns.
        super(id, aid, from, fromApp, null, toApp, "msg_read", 0, null);
        this.body = body;
    }

    public static final class BatchParams extends SerializableBase {
        @Expose
        @SerializedName("pins")
        public ArrayList<String> pins;
    }
}
