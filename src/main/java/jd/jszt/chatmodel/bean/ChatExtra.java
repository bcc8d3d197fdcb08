/*
 * Serializable, with every field marked @Expose, so the whole object is written when the request
 * data is serialized.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The session a message belongs to, as the packet's requestData carries it: the session key, the
 * vender (contactKey, stored in the row's venderId), the entry it came from (source) and the
 * channel; pin, app and flag name the peer.
 */
public class ChatExtra implements Serializable {
    @Expose
    public String sessionId;
    @Expose
    public String contactKey;
    @Expose
    public String source;
    @Expose
    public String channel;
    @Expose
    public String pin;
    @Expose
    public String app;
    @Expose
    public String flag;
    /**
     * promptData travels with the session here, as well as on CardMessage.
     */
    @Expose
    public String promptData;
}
