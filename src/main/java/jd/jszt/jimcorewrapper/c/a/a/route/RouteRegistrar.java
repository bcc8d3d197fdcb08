/*
 * Holds the protocol type strings and maps four of them to their downstream message classes in
 * MessageRegistry.
 */
package jd.jszt.jimcorewrapper.c.a.a.route;

import jd.jszt.jimcore.message.registry.MessageRegistry;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownAck;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownConfig;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownServerMsg;

/**
 * 路由消息注册类
 */

public final class RouteRegistrar {

    public static final String SERVER_MSG_TYPE = "server_msg";
    /**
     * Compared with the body type in the 197 and 199 branches of the downstream handlers.
     */
    public static final String AUTH_TYPE = "auth";
    public static final String AUTH_RESULT_TYPE = "auth_result";
    public static final String CLIENT_HEARTBEAT_TYPE = "client_heartbeat";
    public static final String ACK_TYPE = "ack";
    public static final String OUT_TYPE = "out";
    public static final String FAILURE_TYPE = "failure";

    /**
     * Each type string gets one class. client_heartbeat, out and auth are not registered here.
     * JimCoreInitializer calls this before TcpCoreSetup.init().
     */
    public static void registerRoutes() {
        MessageRegistry.register(FAILURE_TYPE, TcpDownFailure.class);
        MessageRegistry.register(AUTH_RESULT_TYPE, TcpDownConfig.class);
        MessageRegistry.register(ACK_TYPE, TcpDownAck.class);
        MessageRegistry.register(SERVER_MSG_TYPE, TcpDownServerMsg.class);
    }
}
