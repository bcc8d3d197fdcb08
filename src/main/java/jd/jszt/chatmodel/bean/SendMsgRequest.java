/*
 * Voice body: duration is a double and size a long, and both are written with the other @Expose
 * fields to the body JSON.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

/**
 * A voice message (type 3).
 */
public class SendMsgRequest extends ChatMessage {
    @Expose
    public String url;
    @Expose
    public String text;
    @Expose
    public String name;
    @Expose
    public String title;
    @Expose
    public String code;
    @Expose
    public String extra;
    @Expose
    public double duration;
    @Expose
    public String format;
    @Expose
    public String md5;
    @Expose
    public long size;
}
