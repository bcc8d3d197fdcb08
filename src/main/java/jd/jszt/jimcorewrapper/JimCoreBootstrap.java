/*
 * Sets up and starts the TCP core in a fixed order: configurator, notification service
 * registration, UTF-8 encoding, init, then start.
 */
package jd.jszt.jimcorewrapper;

import jd.jszt.jimcore.builder.ClientConfigurator;
import jd.jszt.jimcore.core.tcp.core.TcpCoreSetup;
import jd.jszt.jimcore.message.service.ServiceRegistry;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;

public final class JimCoreBootstrap {
    private static void initJimCore(){
        new ClientConfigurator();
        ServiceRegistry.registerService(NotificationServiceImpl.class);
        TcpCoreSetup.setEncoding("utf-8");
        TcpCoreSetup.init();
        TcpCoreSetup.start();
    }
}
