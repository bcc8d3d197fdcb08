/*
 * Builds a history packet whose body says which session to read and how far back.
 */
package jd.jszt.chatmodel.message.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * History pull: count messages of the session aid before the seq time; the reply carries them.
 */
public final class ReadReceiptRequest extends BaseMessage {

    public ReadReceiptRequest(String id, String aid, String from, String fromApp, String toApp, ReadReceiptParams body) {
        // Sent with no to user and no group id; toApp is the only recipient field given.
        super(id, aid, from, fromApp, null, toApp, "history", 0, null);
        this.body = body;
    }

    public static final class ReadReceiptParams extends SerializableBase {
        /**
         * type, aid, time, count and pin use the same JSON keys; unset ints and longs hold 0.
         */
        @Expose
        @SerializedName("type")
        public int type;

        @Expose
        @SerializedName("aid")
        public String aid;

        @Expose
        @SerializedName("time")
        public long time;

        @Expose
        @SerializedName("count")
        public int count;

        @Expose
        @SerializedName("pin")
        public String pin;
    }
}
