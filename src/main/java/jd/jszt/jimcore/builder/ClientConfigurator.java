/*
 * Chainable setup helpers that return this: one registers a notification service class with
 * ServiceRegistry, and the other starts a session by running the TCP core's configure, prepare and
 * start steps for a user name.
 */
package jd.jszt.jimcore.builder;

import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.tcp.core.TcpCoreSetup;
import jd.jszt.jimcore.message.service.ServiceRegistry;

/**
 * 模式描述: 客户端配置
 */
public final class ClientConfigurator {

    private ClientConfigurator registerNotificationService(Class<? extends NotificationService> service){

        ServiceRegistry.registerService(service);
        return this;
    }

    private ClientConfigurator startSession(String userName){

        TcpCoreSetup.configure(userName);
        TcpCoreSetup.prepare();
        TcpCoreSetup.start();
        return this;


    }

}
