/*
 * Serializable holder whose three @Expose fields are written together with the message body.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Extra data carried with a message body.
 */
public class Attachment implements Serializable {
    @Expose
    public String data;
    @Expose
    public int displayType;
    @Expose
    public String tag;
}
