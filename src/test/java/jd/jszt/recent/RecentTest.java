/*
 * Robolectric tests of deleting a recent session for pin1. Each test starts a local chat server on
 * a fresh port and points the client at it. It also creates pin1's chat database and takes the
 * ConversationService from the ServiceLocator. A ServiceDriver signs in and pumps the started
 * service and the main looper. The tests then check that the recent row is gone, that the server
 * received a del_session packet for the session, and that no del_session operation is still
 * pending.
 */
package jd.jszt.recent;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.businessmodel.database.dao.PendingOpStore;
import jd.jszt.businessmodel.database.entity.PendingOp;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.recent.dao.RecentDao;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.testing.ServiceDriver;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ChatServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class RecentTest {
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();
    private ConversationService recents;

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        // Set before signIn, which connects to the server this setting names. Each test gets a new
        // server and so a new port.
        System.setProperty("cservice.chat.server", server.address());
        // Same pin as ServiceDriver.signIn uses; the core keeps the first pin's user row, so every
        // test uses pin1.
        ChatDatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), "pin1");
        recents = ServiceLocator.get(ConversationService.class);
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        server.close();
    }

    @Test
    public void aDeletedSessionIsRemovedAndItsDeleteSentUntilAcked() throws Exception {
        // Stores a received message and makes it the session's last, so the session exists before
        // it is deleted. Its timestamp is 4000.
        ServiceDriver.receive("pin1:app1:gone", "m-4", 4000);
        driver.signIn();
        recents.deleteSession("pin1:app1:gone");

        // Checked before any pumping, so the row must go in deleteSession itself, without waiting
        // for the server.
        assertNull(RecentDao.getRecent("pin1:app1:gone"));
        // runUntil returns when the queue is empty or after about 5 s without throwing, so the
        // assertions below are what fail on a timeout.
        driver.runUntil(() -> PendingOpStore.getPending("del_session").isEmpty());
        // Matches a packet by its type and its body.sessionId, the session passed to
        // deleteSession.
        assertTrue(server.received().stream().anyMatch(p -> "del_session".equals(p.get("type").getAsString())
                && "pin1:app1:gone".equals(p.getAsJsonObject("body").get("sessionId").getAsString())));
        assertTrue(PendingOpStore.getPending("del_session").isEmpty());
    }

    @Test
    public void pendingDeletesAreSentOnConnectAndClearedWhenAcked() throws Exception {
        // Saved straight into the store before sign-in, so only the connection itself can send it.
        // msgId equals the JSON id so the server's copy can be matched by id.
        PendingOp op = new PendingOp();
        op.msgId = "pending-del-1";
        op.type = "del_session";
        op.json = "{\"id\":\"pending-del-1\",\"type\":\"del_session\",\"from\":{\"pin\":\"pin1\",\"app\":\"app1\"},"
                + "\"body\":{\"sessionId\":\"pin1:app1:old\"}}";
        PendingOpStore.save(op);
        driver.signIn();
        driver.runUntil(() -> PendingOpStore.getPending("del_session").isEmpty());

        assertTrue(server.received().stream().anyMatch(p -> "pending-del-1".equals(p.get("id").getAsString())));
        assertTrue(PendingOpStore.getPending("del_session").isEmpty());
    }
}
