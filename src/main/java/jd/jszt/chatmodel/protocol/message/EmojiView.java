/*
 * Outgoing emoji message whose body holds a single code string.
 */
package jd.jszt.chatmodel.protocol.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

/**
 * An outgoing chat_message whose body has the shape of the received one of its type.
 */
public class EmojiView extends ChatMessage {

    public EmojiView(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp, EmojiViewState body) {
        super(id, aid, from, fromApp, to, toApp, timestamp, body);
    }

    public static class EmojiViewState extends MessageBody {
        /**
         * The Java field is code but its JSON key is content, so renaming the field leaves the
         * wire format alone.
         */
        @Expose
        @SerializedName("content")
        public String code;
    }
}
