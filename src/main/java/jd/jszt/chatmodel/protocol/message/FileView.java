/*
 * Outgoing file message whose body carries url, name, size, format, md5 and thumbnail.
 */
package jd.jszt.chatmodel.protocol.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

/**
 * An outgoing chat_message whose body has the shape of the received one of its type.
 */
public class FileView extends ChatMessage {

    /**
     * Addressing and timestamp pass straight to ChatMessage.
     */
    public FileView(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp, FileViewState body) {
        super(id, aid, from, fromApp, to, toApp, timestamp, body);
    }

    public static class FileViewState extends MessageBody {
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("name")
        public String name;

        /**
         * A long, so sizes past the int range fit.
         */
        @Expose
        @SerializedName("size")
        public long size;

        /**
         * The field is format but its JSON key is fileType.
         */
        @Expose
        @SerializedName("fileType")
        public String format;

        @Expose
        @SerializedName("md5")
        public String md5;

        @Expose
        @SerializedName("thumbnail")
        public String thumbnail;
    }
}
