/*
 * The body fields are @Expose, so they go into the stored body JSON; type here is the system
 * sub-type, not MessageInfo.type.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

/**
 * A system message (type 10000): its sub-type and text; an evaluation result also carries its
 * code and vender.
 */
public class ChatSendRequest extends ChatMessage {
    @Expose
    public int type;
    @Expose
    public String text;
    @Expose
    public String extra;
    @Expose
    public int code;
    @Expose
    public String venderId;
}
