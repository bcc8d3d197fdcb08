package jd.jszt.jimcorewrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;
import jd.jszt.jimcorewrapper.service.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.ChatServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ChatServerStandIn server;
    private final java.util.List<ServiceController<NotificationServiceImpl>> services = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        System.setProperty("cservice.chat.server", server.address());
        ConnectionConfig.setState(0);
    }

    @After
    public void tearDown() throws Exception {
        for (ServiceController<NotificationServiceImpl> service : services) {
            service.destroy();
        }
        server.close();
    }

    /** Starts the service for each command that ServiceManager sent, until done or 5 s passed. */
    private void runService(java.util.function.BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                services.add(Robolectric.buildService(NotificationServiceImpl.class, intent).create().startCommand(0, 1));
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void loginReachesState8WithTheServersAid() throws Exception {
        System.setProperty("cservice.host.a2", "a2-token");
        ServiceManager.startSession("pin1", "app1", "pwd");
        runService(() -> ConnectionConfig.getState() == 8);

        assertEquals(8, ConnectionConfig.getState());
        assertFalse(TextUtils.isEmpty(AccountInfo.getAid()));
        assertEquals("auth", server.received().get(0).get("type").getAsString());
    }

    @Test
    public void aRefusedAuthDoesNotSignIn() throws Exception {
        System.clearProperty("cservice.host.a2");
        ServiceManager.startSession("pin2", "app1", "pwd");
        runService(() -> !server.received().isEmpty());
        runService(() -> false);

        assertTrue(server.received().size() >= 1);
        assertNotEquals(8, ConnectionConfig.getState());
    }
}
