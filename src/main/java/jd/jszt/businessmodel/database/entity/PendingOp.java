/*
 * A plain holder: PendingOpStore.save writes msgId, type and json into the columns msgId, type and
 * packet, and getPending fills them back.
 */
package jd.jszt.businessmodel.database.entity;

/**
 * A packet kept in protocol_cache until the server acks it: the message it is about, its kind
 * and the packet as JSON.
 */
public class PendingOp {
    public String msgId;
    public String type;
    public String json;
}
