/*
 * Outgoing emoji-pack message whose body identifies the emoji by emojiId and packageId and carries
 * its name, url, width and height.
 */
package jd.jszt.chatmodel.protocol.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

/**
 * An outgoing chat_message whose body has the shape of the received one of its type.
 */
public class EmojiPackView extends ChatMessage {

    public EmojiPackView(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp, EmojiPackViewState body) {
        // All addressing and the timestamp go straight to ChatMessage; this class only fixes the
        // body type.
        super(id, aid, from, fromApp, to, toApp, timestamp, body);
    }

    public static class EmojiPackViewState extends MessageBody {
        /**
         * Both ids are longs and are written under their Java names.
         */
        @Expose
        @SerializedName("emojiId")
        public long emojiId;

        @Expose
        @SerializedName("packageId")
        public long packageId;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("width")
        public int width;

        @Expose
        @SerializedName("height")
        public int height;
    }
}
