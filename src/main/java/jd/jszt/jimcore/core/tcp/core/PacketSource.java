/*
 * Supplies one BaseMessage packet on each call to getPacket.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.jimcore.message.model.BaseMessage;

public interface PacketSource {
    BaseMessage getPacket();
}
