/*
 * Builds a receipt_detail packet: like a receipt, but each entry adds a title and content.
 */
package jd.jszt.chatmodel.message.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * A receipt that also names the session (title) and the message (content).
 */
public final class SendRichMessageRequest extends BaseMessage {

    public SendRichMessageRequest(String id, String aid, String from, String fromApp, String toApp, ArrayList<SendRichMessageParams> body) {
        // Same addressing as the plain receipt: no to user, no group id, toApp only.
        super(id, aid, from, fromApp, null, toApp, "receipt_detail", 0, null);
        this.body = body;
    }

    /** A receipt's fields (SendMessageRequest's), with the title and content. */
    public static final class SendRichMessageParams extends SendMessageRequest.SendMessageParams {
        /**
         * Gson also writes the inherited pin, aid, appId and time fields alongside these two.
         */
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("content")
        public String content;
    }
}
