package jd.jszt.chatmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.chatmodel.api.ChatSenderContract;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.recent.dao.RecentDao;
import jd.jszt.recent.data.model.RecentEntry;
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
public class MessagingTest {
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();
    private ChatSenderContract sender;

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        System.setProperty("cservice.chat.server", server.address());
        driver.signIn();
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

    @Test
    public void aRefusedTextFailsAndIsSentAgainOnResend() throws Exception {
        server.refuse("chat_message");
        ChatMessage message = sender.sendTextMessage("refused first", null);
        driver.runUntil(() -> state(message) == 5);
        assertEquals(5, state(message));

        server.accept("chat_message");
        sender.resendFailedMessage(message, null);
        driver.runUntil(() -> state(message) == 4);
        assertEquals(4, state(message));
    }

    @Test
    public void aRecalledTextBecomesARevokedRow() throws Exception {
        ChatMessage message = sender.sendTextMessage("recall me", null);
        driver.runUntil(() -> state(message) == 4);
        sender.revokeMessage(message);
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId(message.info.msgId).msgType == 10);

        jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId(message.info.msgId);
        assertEquals(10, row.msgType);
        assertEquals(2, row.state);
        assertTrue(server.session(row.sessionId).isEmpty());
    }

    @Test
    public void aHistoryPullBringsTheServersMessagesBack() throws Exception {
        ChatMessage first = sender.sendTextMessage("kept one", null);
        ChatMessage second = sender.sendTextMessage("kept two", null);
        driver.runUntil(() -> state(first) == 4 && state(second) == 4);
        ChatMsgDao.deleteAllMsg(first.info.sessionId);

        List<Object> loaded = new ArrayList<>();
        SessionInfo session = new SessionInfo();
        session.venderId = "vender1";
        session.sessionKey = first.info.sessionId;
        sender.start(session, (ChatModelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatModelListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onHistoryLoaded")) {
                        loaded.add(args[1]);
                    }
                    return null;
                }));
        sender.updateMessage(null);
        driver.runUntil(() -> !loaded.isEmpty());

        assertTrue(ChatMsgDao.getMsgByMsgId(first.info.msgId).msg.contains("kept one"));
        assertTrue(ChatMsgDao.getMsgByMsgId(second.info.msgId).msg.contains("kept two"));
        assertEquals(1, loaded.size());
        List<String> ids = new ArrayList<>();
        for (Object message : (List<?>) loaded.get(0)) {
            ids.add(((ChatMessage) message).info.msgId);
        }
        assertTrue(ids.contains(first.info.msgId) && ids.contains(second.info.msgId));
    }

    private static int state(ChatMessage message) {
        jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId(message.info.msgId);
        return row == null ? -1 : row.state;
    }

    @Test
    public void aTextFromTheAgentIsStoredUnreadAndListedInTheRecentSessions() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", "text");
        body.addProperty("content", "hi there");
        JsonObject requestData = new JsonObject();
        requestData.addProperty("sessionId", "pin1:app1:vender2");
        requestData.addProperty("pin", "vender2");
        body.add("requestData", requestData);
        JsonObject packet = new JsonObject();
        packet.addProperty("type", "chat_message");
        packet.addProperty("id", "agent-msg-1");
        packet.addProperty("mid", 5000);
        packet.addProperty("timestamp", System.currentTimeMillis());
        packet.add("from", JsonParser.parseString("{\"pin\":\"agent1\",\"app\":\"app1\"}"));
        packet.add("to", JsonParser.parseString("{\"pin\":\"pin1\",\"app\":\"app1\"}"));
        packet.add("body", body);
        assertTrue(server.push("pin1", packet));
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId("agent-msg-1") != null);

        jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId("agent-msg-1");
        assertEquals(6, row.state);
        assertEquals("pin1:app1:vender2", row.sessionId);
        driver.runUntil(() -> RecentDao.getRecent(row.sessionId) != null);
        RecentEntry recent = RecentDao.getRecent(row.sessionId);
        assertEquals("agent-msg-1", recent.msgId);
        assertEquals("hi there", recent.content);
        assertEquals(1, recent.unreadCount);
    }
}
