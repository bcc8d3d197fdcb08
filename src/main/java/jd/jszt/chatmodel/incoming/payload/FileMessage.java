/*
 * Gson-mapped body of a file chat message. The annotated fields name their wire keys, and
 * localPath is the one field without them.
 */
package jd.jszt.chatmodel.incoming.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

public final class FileMessage extends ChatMessage {
    public static final class Body extends MessageBody {
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("size")
        public long size;

        @Expose
        @SerializedName("fileType")
        public String fileType;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("desc")
        public String desc;

        @Expose
        @SerializedName("md5")
        public String md5;

        public String localPath;
    }
}
