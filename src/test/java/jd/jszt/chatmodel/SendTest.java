package jd.jszt.chatmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.chatmodel.api.ChatSenderContract;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcorewrapper.service.ServiceManager;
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
public class SendTest {
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();
    private ChatSenderContract sender;

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        System.setProperty("cservice.chat.server", server.address());
        System.setProperty("cservice.host.a2", "a2-token");
        ConnectionConfig.setState(0);
        ServiceManager.startSession("pin1", "app1", "pwd");
        driver.runUntil(() -> ConnectionConfig.getState() == 8);
        ChatDatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), "pin1");

        SessionInfo session = new SessionInfo();
        session.venderId = "vender1";
        session.sessionKey = SessionKeys.buildTripleKey("pin1", "app1", session.venderId);
        sender = ServiceLocator.get(ChatSenderContract.class);
        sender.start(session, (ChatModelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatModelListener.class}, (proxy, method, args) -> null));
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        server.close();
    }

    @Test
    public void aTextIsStoredSentAndAckedWithTheServersMid() throws Exception {
        ChatMessage message = sender.sendTextMessage("hello", null);
        driver.runUntil(() -> {
            jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId(message.info.msgId);
            return row != null && row.state == 4;
        });

        jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId(message.info.msgId);
        assertEquals(4, row.state);
        assertTrue(row.mid > 1000);
        assertEquals("hello", server.session(row.sessionId).get(0).getAsJsonObject("body").get("content").getAsString());
        assertTrue(Math.abs(row.timestamp - System.currentTimeMillis()) < 60000);
    }
}
