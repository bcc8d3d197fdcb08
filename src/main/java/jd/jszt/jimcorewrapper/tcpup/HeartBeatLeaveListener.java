/*
 * Handles heartbeat acks. An AckBody of type client_heartbeat releases the TimeoutTracker entry
 * for the heartbeat id.
 */
package jd.jszt.jimcorewrapper.tcpup;

import android.text.TextUtils;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.tcp.core.TimeoutTracker;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownAck;

final class HeartBeatLeaveListener implements TcpDownAck.AckListener {

    @Override
    public final void onAck(TcpDownAck ack) {
        Logger.info("TcpUpHeartBeat", "heartbeat leave: ");
        if (ack.body instanceof TcpDownAck.AckBody && TextUtils.equals(((TcpDownAck.AckBody) ack.body).type, "client_heartbeat")) {
            // Must equal HEARTBEAT_ID in TcpUpHeartBeatMsg, since every heartbeat is sent under
            // that one literal.
            TimeoutTracker.getInstance().leave("C4A3E5E3-FBAD-4361-89E9-67E492921F74");
        }
    }
}
