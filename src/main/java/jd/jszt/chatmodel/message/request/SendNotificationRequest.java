/*
 * Builds a translate packet addressed by toApp, with a body naming the requesting pin, the other
 * pin and a list of action items.
 */
package jd.jszt.chatmodel.message.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Translation request: each item names an action and its data.
 */
public final class SendNotificationRequest extends BaseMessage {

    public SendNotificationRequest(String id, String aid, String from, String fromApp, String toApp, NotificationParams body) {
        // No to user or group id is passed; toPin sits inside the body instead.
        super(id, aid, from, fromApp, null, toApp, "translate", 0, null);
        this.body = body;
    }

    public static final class NotificationParams extends SerializableBase {
        @Expose
        @SerializedName("pin")
        public String pin;

        @Expose
        @SerializedName("toPin")
        public String toPin;

        @Expose
        @SerializedName("items")
        public List<NotificationItem> items;
    }

    public static final class NotificationItem extends SerializableBase {
        @Expose
        @SerializedName("action")
        public String action;

        @Expose
        @SerializedName("data")
        public String data;

        /**
         * The only constructor sets both fields, so an item is always built with its action and
         * data together.
         */
        public NotificationItem(String action, String data) {
            this.action = action;
            this.data = data;
        }
    }
}
