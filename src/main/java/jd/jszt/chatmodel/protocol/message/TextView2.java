/*
 * Pairs ChatMessage's header with a TextViewState body whose single field, content, a Gson that
 * honours @Expose writes under the key content; the constructor adds nothing and passes every
 * argument up.
 */
package jd.jszt.chatmodel.protocol.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

/**
 * An outgoing chat_message whose body has the shape of the received one of its type.
 */
public class TextView2 extends ChatMessage {

    public TextView2(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp, TextViewState body) {
        super(id, aid, from, fromApp, to, toApp, timestamp, body);
    }

    public static class TextViewState extends MessageBody {
        @Expose
        @SerializedName("content")
        public String content;
    }
}
