/*
 * The constructor passes every header field and the ImageViewState body to ChatMessage unchanged,
 * so the subclass only fixes the body's type. Each body field carries @Expose and @SerializedName,
 * so a Gson that honours @Expose writes it under the key shown. Unset strings stay null, which
 * Gson leaves out unless told to write nulls, while unset longs go out as 0.
 */
package jd.jszt.chatmodel.protocol.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

/**
 * An outgoing chat_message whose body has the shape of the received one of its type.
 */
public class ImageView2 extends ChatMessage {

    public ImageView2(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp, ImageViewState body) {
        super(id, aid, from, fromApp, to, toApp, timestamp, body);
    }

    public static class ImageViewState extends MessageBody {
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("thumbnail")
        public String thumbnail;

        @Expose
        @SerializedName("size")
        public long size;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("width")
        public long width;

        @Expose
        @SerializedName("height")
        public long height;
    }
}
