/*
 * Decides whether an incoming packet answers an authentication attempt. It accepts an auth_result
 * message, or a failure message whose body type is auth, and rejects everything else, including
 * null.
 */
package jd.jszt.jimcorewrapper.implementation;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.tcp.core.PacketFilter;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;

final class AuthResultFilter implements PacketFilter {

    final AuthFactoryImpl factory;

    AuthResultFilter(AuthFactoryImpl factory) {
        this.factory = factory;
    }

    @Override
    public final boolean accept(Object packet) {
        Logger.debug("AuthFactoryImpl", "accept() called with: packet = [" + packet + "]");
        if (packet != null) {
            // Any exception is logged and the packet rejected rather than thrown. Examples are a
            // packet that is not a BaseMessage, a failure packet not of class TcpDownFailure, or a
            // failure body with a null type.
            try {
                BaseMessage socketMessage = (BaseMessage) packet;
                if ("auth_result".equals(socketMessage.type)) {
                    return true;
                } else if ("failure".equals(socketMessage.type)) {
                    TcpDownFailure.FailureBody serverBody =
                            (TcpDownFailure.FailureBody) ((TcpDownFailure) packet).body;
                    if (serverBody.type.equals("auth")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.error("AuthFactoryImpl", "accept: ", e);
            }
        }
        return false;
    }
}
