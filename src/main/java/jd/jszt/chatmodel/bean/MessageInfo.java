/*
 * A plain header that clone copies field by field. Every field is a primitive or a String, so the
 * shallow copy shares nothing that can be changed.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * The header of a UI message: its ids, session, type (MessageTypeUtil), state (1 draft,
 * 2 revoked, 3 sending, 4 sent, 5 failed, 6 unread, 7 read), read state (2 read by the peer),
 * people and display flags.
 */
public class MessageInfo implements Serializable, Cloneable {
    public String msgId;
    public long mid;
    public String sessionId;
    /**
     * type is the composed value of MessageTypeUtil.compose; for example, a received text message
     * is 100001.
     */
    public int type;
    public int state;
    /**
     * readState 2 means the peer has read the message; this field is separate from state, where 7
     * also means read.
     */
    public int readState;
    public long timestamp;
    public String from;
    public String fromApp;
    public String to;
    public String toApp;
    public String avatar;
    public String nickname;
    public int transferState;
    public int progress;
    public boolean outgoing;
    public int displayType;
    public int chatType;
    public int cardFlag;
    public String bizKey;
    public boolean needAck;
    public boolean needSync;
    public int localType;

    @Override
    public MessageInfo clone() {
        try {
            return (MessageInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
