/*
 * Serializable holder of three @Expose strings, kept in ChatMessage.bizExtra beside chatExtra.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Business data of a message, the packet's chatinfo.
 */
public class BizExtra implements Serializable {
    @Expose
    public String contactKey;
    @Expose
    public String source;
    @Expose
    public String channel;
}
