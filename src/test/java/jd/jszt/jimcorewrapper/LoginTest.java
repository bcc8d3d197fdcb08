package jd.jszt.jimcorewrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.text.TextUtils;

import jd.jszt.jimcore.core.CoreDatabaseInitializer;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.testing.ServiceDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ChatServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        System.setProperty("cservice.chat.server", server.address());
        ConnectionConfig.setState(0);
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        server.close();
    }

    @Test
    public void loginReachesState8WithTheServersAid() throws Exception {
        System.setProperty("cservice.host.a2", "a2-token");
        ServiceManager.startSession("pin1", "app1", "pwd");
        driver.runUntil(() -> ConnectionConfig.getState() == 8);

        assertEquals(8, ConnectionConfig.getState());
        assertFalse(TextUtils.isEmpty(AccountInfo.getAid()));
        assertEquals("auth", server.received().get(0).get("type").getAsString());
    }

    @Test
    public void aDroppedConnectionSignsInAgain() throws Exception {
        System.setProperty("cservice.host.a2", "a2-token");
        CoreDatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), "pin3");
        ServiceManager.startSession("pin3", "app1", "pwd");
        driver.runUntil(() -> ConnectionConfig.getState() == 8);
        server.drop("pin3");
        driver.runUntil(() -> server.received().stream().filter(p -> "auth".equals(p.get("type").getAsString())).count() == 2);

        assertEquals(2, server.received().stream().filter(p -> "auth".equals(p.get("type").getAsString())).count());
    }

    @Test
    public void aRefusedAuthDoesNotSignIn() throws Exception {
        System.clearProperty("cservice.host.a2");
        ServiceManager.startSession("pin2", "app1", "pwd");
        driver.runUntil(() -> !server.received().isEmpty());
        driver.runUntil(() -> false);

        assertEquals("auth", server.received().get(0).get("type").getAsString());
        assertNotEquals(8, ConnectionConfig.getState());
    }
}
