/*
 * Handles offline acks. An AckBody of type out releases the TimeoutTracker entry stored under the
 * ack's own id, so each out packet is matched by id.
 */
package jd.jszt.jimcorewrapper.tcpup;

import android.text.TextUtils;

import jd.jszt.jimcore.core.tcp.core.TimeoutTracker;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownAck;

final class OutLeaveListener implements TcpDownAck.AckListener {

    @Override
    public final void onAck(TcpDownAck ack) {
        if (ack.body instanceof TcpDownAck.AckBody && TextUtils.equals(((TcpDownAck.AckBody) ack.body).type, "out")) {
            TimeoutTracker.getInstance().leave(ack.id);
        }
    }
}
