package jd.jszt.chatmodel.incoming.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

/**
 * Plain system notice. content holds the text, and flag is read as a raw int.
 */
public class SystemMessage extends ChatMessage {
    public static class Body extends MessageBody {
        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("flag")
        public int flag;

        /** The text shown for a message of a type this client does not know. */
        public String unknownText;
    }
}
