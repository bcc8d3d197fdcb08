/*
 * On context attach, brings up the TCP core and then the net module. It registers the notification
 * service and the four route types before init and start, and initialises the net module last with
 * the same context.
 */
package jd.jszt.jimcorewrapper;

import android.content.Context;

import jd.jszt.net.AppInitializer;
import jd.jszt.jimcore.builder.ClientConfigurator;
import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.core.tcp.core.TcpCoreSetup;
import jd.jszt.jimcore.message.service.ServiceRegistry;
import jd.jszt.jimcorewrapper.c.a.a.route.RouteRegistrar;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;

public final class JimCoreInitializer extends AppContextHolder {

    @Override
    protected final void onContextAttached(Context context) {
        // JimCore初始化
        new ClientConfigurator();
        ServiceRegistry.registerService(NotificationServiceImpl.class);
        // Route types are registered before init and start, so the registry already knows them
        // when the connection comes up.
        RouteRegistrar.registerRoutes();
        TcpCoreSetup.setEncoding("utf-8");
        TcpCoreSetup.init();
        TcpCoreSetup.start();

        // Net Module初始化
        AppInitializer.initialize(context);
    }

}
