/*
 * Outgoing del_session packet whose id waits in PendingOpStore until it is acknowledged. The
 * static block runs once, when the class is first loaded, and registers an ack listener for the
 * same type string the constructor passes, which drops the pending entry.
 */
package jd.jszt.recent.protocol.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.businessmodel.database.dao.PendingOpStore;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownAck;

/**
 * Tells the server that the user deleted a session; kept in protocol_cache until its ack.
 */
public final class DelSessionMessage extends BaseMessage {

    static {
        // Its ack ends the wait: AckWorker sends the ones still pending again on connect.
        TcpDownAck.registerAckListener("del_session", new TcpDownAck.AckListener() {
            @Override
            public void onAck(TcpDownAck ack) {
                // Removal is by the ack's id, so only an entry stored under that exact id is
                // cleared; an entry stored under any other key stays pending.
                PendingOpStore.remove(ack.id);
            }
        });
    }

    public DelSessionMessage(String id, String aid, String from, String fromApp, DelSessionBody body) {
        super(id, aid, from, fromApp, null, fromApp, "del_session", 0, null);
        this.body = body;
    }

    public static final class DelSessionBody extends SerializableBase {
        @Expose
        @SerializedName("sessionId")
        public String sessionId;
    }
}
