/*
 * Gson-mapped body of a location chat message. Each field, including both coordinates, is read as
 * a string under its wire key.
 */
package jd.jszt.chatmodel.incoming.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

public final class LocationMessage extends ChatMessage {
    public static final class Body extends MessageBody {

        /**
         * The coordinates stay strings here, with no numeric parsing or range check.
         */
        @Expose
        @SerializedName("locationX")
        public String locationX;

        @Expose
        @SerializedName("locationY")
        public String locationY;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("image")
        public String image;

        @Expose
        @SerializedName("label")
        public String label;
    }
}
