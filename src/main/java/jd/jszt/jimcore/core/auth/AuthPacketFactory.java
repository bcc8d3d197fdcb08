/*
 * Supplies the login packet built from pin, password, token cookie and app id, plus a PacketFilter
 * that matches the reply.
 */
package jd.jszt.jimcore.core.auth;

import jd.jszt.jimcore.core.tcp.core.PacketFilter;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Builds the auth packet and the filter that picks its answer.
 */
public interface AuthPacketFactory {

    BaseMessage createAuthMessage(String pin, String pwd, String tokenCookie, String appId);

    PacketFilter createPacketFilter();
}
