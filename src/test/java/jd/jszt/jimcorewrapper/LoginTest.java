/*
 * Tests the sign-in, heartbeat and kick paths of ServiceManager against a ChatServerStandIn whose
 * address is passed in as a system property. Each test starts a session, waits through the
 * ServiceDriver until ConnectionConfig reaches state 8 or the server has received the expected
 * packets, and then checks account state and the packets, which are JSON objects read by their
 * "type" field.
 */
package jd.jszt.jimcorewrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcore.core.tcp.core.TimeoutTracker;
import jd.jszt.jimcore.core.userInfo.AccountManager;
import jd.jszt.jimcorewrapper.constant.ResultCode;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.testing.ServiceDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChatServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        System.setProperty("cservice.chat.server", server.address());
        // ConnectionConfig is static, so it is reset here. Otherwise a state 8 left over from an
        // earlier test would satisfy runUntil at once.
        ConnectionConfig.setState(0);
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        server.close();
    }

    @Test
    public void loginReachesState8WithTheServersAid() throws Exception {
        // With this property set, login is expected to reach state 8. aRefusedAuthDoesNotSignIn
        // clears it and expects the opposite.
        System.setProperty("cservice.host.a2", "a2-token");
        ServiceManager.startSession("pin1", "app1", "pwd");
        driver.runUntil(() -> ConnectionConfig.getState() == 8);

        assertEquals(8, ConnectionConfig.getState());
        assertFalse(TextUtils.isEmpty(AccountInfo.getAid()));
        // The first packet the server receives must be the auth request.
        assertEquals("auth", server.received().get(0).get("type").getAsString());
    }

    @Test
    public void aHeartbeatIsAcked() throws Exception {
        driver.signIn();
        assertTrue(AccountManager.hasUserInfo());
        ServiceManager.resumeService();
        driver.runUntil(() -> server.received().stream().anyMatch(p -> "client_heartbeat".equals(p.get("type").getAsString())));
        String id = server.received().stream().filter(p -> "client_heartbeat".equals(p.get("type").getAsString()))
                .findFirst().get().get("id").getAsString();
        // The condition is never true, so the driver runs for its whole wait. This gives the ack
        // time to be processed before the tracker is checked.
        driver.runUntil(() -> false);

        // After that wait the tracker is expected to hold nothing for the heartbeat's id.
        assertNull(TimeoutTracker.getInstance().leave(id));
        assertEquals(8, ConnectionConfig.getState());
    }

    @Test
    public void aKickFromTheServerClearsTheCredentialsAndStopsTheService() throws Exception {
        driver.signIn();
        assertTrue(AccountManager.hasUserInfo());
        JsonObject body = new JsonObject();
        body.addProperty("type", "auth");
        // The kick is a "failure" packet whose body names the auth type together with the
        // force-logout code. It is pushed to pin1's connection.
        body.addProperty("code", ResultCode.CODE_FORCE_LOGOUT);
        JsonObject kick = new JsonObject();
        kick.addProperty("type", "failure");
        kick.addProperty("id", "kick-1");
        kick.add("body", body);
        assertTrue(server.push("pin1", kick));
        driver.runUntil(driver::stoppedBySelf);

        assertFalse(AccountManager.hasUserInfo());
        assertTrue(driver.stoppedBySelf());
    }

    @Test
    public void aRefusedAuthDoesNotSignIn() throws Exception {
        System.clearProperty("cservice.host.a2");
        ServiceManager.startSession("pin1", "app1", "pwd");
        driver.runUntil(() -> !server.received().isEmpty());
        // Running the full wait makes sure a late transition to state 8 would still show up in the
        // assertion below.
        driver.runUntil(() -> false);

        assertEquals("auth", server.received().get(0).get("type").getAsString());
        assertNotEquals(8, ConnectionConfig.getState());
    }
}
