/*
 * Body of an incoming video message; each field is read from the JSON key of the same name.
 */
package jd.jszt.chatmodel.incoming.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

public class VideoMessage extends ChatMessage {
    public static final class Body extends MessageBody {
        /**
         * Missing keys leave the strings null and the numbers 0.
         */
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("width")
        public int width;

        @Expose
        @SerializedName("height")
        public int height;

        @Expose
        @SerializedName("cover")
        public String cover;

        /**
         * A double, so a fractional duration keeps its fraction.
         */
        @Expose
        @SerializedName("duration")
        public double duration;

        /**
         * A long, so sizes past the int range fit.
         */
        @Expose
        @SerializedName("size")
        public long size;

        @Expose
        @SerializedName("thumbUrl")
        public String thumbUrl;
    }
}
