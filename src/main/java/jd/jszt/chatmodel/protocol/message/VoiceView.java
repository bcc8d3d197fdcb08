/*
 * Same shape as the other outgoing views: the constructor passes everything to ChatMessage, and
 * the VoiceViewState body carries url, duration, format, md5, size and text under the keys shown.
 * duration is a double and size a long; md5 is a string carried as given, and nothing here
 * computes it.
 */
package jd.jszt.chatmodel.protocol.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.message.ChatMessage;

/**
 * An outgoing chat_message whose body has the shape of the received one of its type.
 */
public class VoiceView extends ChatMessage {

    public VoiceView(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp, VoiceViewState body) {
        super(id, aid, from, fromApp, to, toApp, timestamp, body);
    }

    public static class VoiceViewState extends MessageBody {
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("duration")
        public double duration;

        @Expose
        @SerializedName("format")
        public String format;

        @Expose
        @SerializedName("md5")
        public String md5;

        @Expose
        @SerializedName("size")
        public long size;

        @Expose
        @SerializedName("text")
        public String text;
    }
}
