/*
 * Gson-mapped body of a link chat message, holding the shown content and the target url under
 * their wire keys.
 */
package jd.jszt.chatmodel.incoming.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

public final class LinkMessage extends ChatMessage {
    public static final class Body extends MessageBody {

        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("url")
        public String url;
    }
}
