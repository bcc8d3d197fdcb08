/*
 * Lets connection code send packets, collect filtered replies, post Android Messages, including
 * delayed ones, and Runnables, and report an integer state.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Message;

import jd.jszt.jimcore.message.model.BaseMessage;

public interface Dispatcher {
    boolean sendPacket(BaseMessage packet);

    boolean doSendPacket(BaseMessage packet);

    PacketCollector createPacketCollector(PacketFilter filter);

    void sendMessage(Message message);

    void sendMessageDelayed(Message message, long delayMills);

    void setState(int state);

    void post(Runnable runnable);
}
