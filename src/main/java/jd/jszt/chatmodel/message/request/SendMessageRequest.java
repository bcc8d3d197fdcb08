/*
 * Builds a receipt packet whose body is a list of per-sender entries.
 */
package jd.jszt.chatmodel.message.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Receipt of received messages: per sender its pin, aid, app id and the latest time read.
 */
public final class SendMessageRequest extends BaseMessage {

    public SendMessageRequest(String id, String aid, String from, String fromApp, String toApp, ArrayList<SendMessageParams> body) {
        super(id, aid, from, fromApp, null, toApp, "receipt", 0, null);
        // The body is a list, one SendMessageParams per sender, rather than a single object.
        this.body = body;
    }

    /**
     * Not final, so SendRichMessageRequest's params extend it and reuse pin, aid, appId and time.
     */
    public static class SendMessageParams extends SerializableBase {
        @Expose
        @SerializedName("pin")
        public String pin;

        @Expose
        @SerializedName("aid")
        public String aid;

        @Expose
        @SerializedName("appId")
        public String appId;

        @Expose
        @SerializedName("time")
        public long time;
    }
}
