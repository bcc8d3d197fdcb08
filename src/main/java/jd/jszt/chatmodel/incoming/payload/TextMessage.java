/*
 * Body of an incoming text message, read from the JSON keys content and mentions.
 */
package jd.jszt.chatmodel.incoming.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jd.jszt.chatmodel.message.ChatMessage;

public class TextMessage extends ChatMessage {
    public static final class Body extends MessageBody {
        @Expose
        @SerializedName("content")
        public String content;

        /**
         * A missing mentions key leaves this list null.
         */
        @Expose
        @SerializedName("mentions")
        public List<String> mentions;
    }
}
