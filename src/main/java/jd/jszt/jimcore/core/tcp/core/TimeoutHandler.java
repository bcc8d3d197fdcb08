/*
 * Runs on the given Looper and treats each message's obj as a BaseMessage that has timed out. It
 * hands that packet to the owning TimeoutTracker's onTimeout. Any obj that is not a BaseMessage
 * throws ClassCastException on the looper thread.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.message.model.BaseMessage;

final class TimeoutHandler extends Handler {
    final TimeoutTracker owner;
    TimeoutHandler(TimeoutTracker tracker, Looper looper) {
        super(looper);
        owner = tracker;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseMessage timeoutPacket = (BaseMessage) msg.obj;
        Logger.d("UtilsTimeoutPacket", "UtilsTimeoutPacket.handleMessage. timeoutPacket >>>>>>:" + timeoutPacket);
        owner.onTimeout(timeoutPacket);

    }
}
