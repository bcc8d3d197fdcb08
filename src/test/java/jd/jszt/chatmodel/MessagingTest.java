/*
 * Robolectric tests of sending and receiving against ChatServerStandIn. setUp signs in, opens the
 * pin1 database and starts the ChatSenderContract from ServiceLocator on the vender1 session, with
 * a listener that ignores every call. Outgoing tests send through that sender and poll the stored
 * row's state with state(). Incoming tests push packets to pin1 through the server with push() and
 * poll the database, the recent table or a listener. The states awaited are 4 once a send goes
 * through, 5 after the server refuses one, 6 for a new incoming row and 2 for a recalled row.
 */
package jd.jszt.chatmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.chatmodel.api.ChatSenderContract;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.jimcore.core.state.ConnectionConfig;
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
        // A dynamic proxy implements every ChatModelListener method as a no-op returning null;
        // tests that need callbacks start the sender again with a proxy that records them.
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
        // Polls the database because the server's answer arrives asynchronously and updates the
        // row in place.
        driver.runUntil(() -> {
            jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId(message.info.msgId);
            return row != null && row.state == 4;
        });

        jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId(message.info.msgId);
        assertEquals(4, row.state);
        // The row's mid comes from the server's answer; this test expects a value above 1000.
        assertTrue(row.mid > 1000);
        // server.session returns what the server received for that session id; the first packet's
        // body carries the sent text.
        assertEquals("hello", server.session(row.sessionId).get(0).getAsJsonObject("body").get("content").getAsString());
        // The stored timestamp must be within one minute of now, so a value of 0 or one far off
        // fails.
        assertTrue(Math.abs(row.timestamp - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void aDroppedConnectionSignsInAgainAndSendsAgain() throws Exception {
        // Waiting first for the state to leave 8 and then to return to it makes sure a reconnect
        // is observed, not the old connection.
        server.drop("pin1");
        driver.runUntil(() -> ConnectionConfig.getState() != 8);
        driver.runUntil(() -> ConnectionConfig.getState() == 8);
        assertEquals(8, ConnectionConfig.getState());

        // Sent only after the reconnect, so reaching state 4 shows that the new connection carries
        // traffic.
        ChatMessage message = sender.sendTextMessage("after the drop", null);
        driver.runUntil(() -> state(message) == 4);
        assertEquals(4, state(message));
    }

    @Test
    public void aRefusedTextFailsAndIsSentAgainOnResend() throws Exception {
        // Until accept is called, the server refuses chat_message packets, so the first send ends
        // in state 5.
        server.refuse("chat_message");
        ChatMessage message = sender.sendTextMessage("refused first", null);
        driver.runUntil(() -> state(message) == 5);
        assertEquals(5, state(message));

        server.accept("chat_message");
        List<ChatMessage> told = new ArrayList<>();
        // The same message object is resent, and the callback's first onMessage is expected to
        // carry the original msgId.
        sender.resendFailedMessage(message, new SendCallback() {
            @Override
            public void onMessage(ChatMessage m) {
                told.add(m);
            }

            @Override
            public void onClear() {
            }
        });
        driver.runUntil(() -> state(message) == 4);
        assertEquals(4, state(message));
        assertEquals(message.info.msgId, told.get(0).info.msgId);
    }

    @Test
    public void aRecalledTextBecomesARevokedRow() throws Exception {
        ChatMessage message = sender.sendTextMessage("recall me", null);
        driver.runUntil(() -> state(message) == 4);
        // The recall is issued only after state 4, so the server holds the message it is asked to
        // remove.
        sender.revokeMessage(message);
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId(message.info.msgId).msgType == 10);

        jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId(message.info.msgId);
        assertEquals(10, row.msgType);
        assertEquals(2, row.state);
        // Once the recall reaches the server, it holds no message for the session.
        assertTrue(server.session(row.sessionId).isEmpty());
    }

    @Test
    public void aHistoryPullBringsTheServersMessagesBack() throws Exception {
        ChatMessage first = sender.sendTextMessage("kept one", null);
        ChatMessage second = sender.sendTextMessage("kept two", null);
        driver.runUntil(() -> state(first) == 4 && state(second) == 4);
        // Deleting the local rows leaves the server with the only copy, so their return can come
        // only from the history pull.
        ChatMsgDao.deleteAllMsg(first.info.sessionId);

        List<Object> loaded = new ArrayList<>();
        SessionInfo session = new SessionInfo();
        session.venderId = "vender1";
        session.sessionKey = first.info.sessionId;
        // Starts the sender on the same session with a listener that records the second argument
        // of onHistoryLoaded, the loaded list.
        sender.start(session, (ChatModelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatModelListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onHistoryLoaded")) {
                        loaded.add(args[1]);
                    }
                    return null;
                }));
        // updateMessage(null) starts the pull; the test waits for onHistoryLoaded rather than
        // polling the table.
        sender.updateMessage(null);
        driver.runUntil(() -> !loaded.isEmpty());

        assertTrue(ChatMsgDao.getMsgByMsgId(first.info.msgId).msg.contains("kept one"));
        assertTrue(ChatMsgDao.getMsgByMsgId(second.info.msgId).msg.contains("kept two"));
        // Exactly one history callback is expected, and its list must contain both sent messages.
        assertEquals(1, loaded.size());
        List<String> ids = new ArrayList<>();
        for (Object message : (List<?>) loaded.get(0)) {
            ids.add(((ChatMessage) message).info.msgId);
        }
        assertTrue(ids.contains(first.info.msgId) && ids.contains(second.info.msgId));
    }

    @Test
    public void aTranslatedTextKeepsTheTranslation() throws Exception {
        ChatMessage message = sender.sendTextMessage("bonjour", null);
        driver.runUntil(() -> state(message) == 4);
        // Asks for an "en" translation; this test expects the result to append " [en]" to the
        // stored text.
        sender.updateMessageText(message, "en");
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId(message.info.msgId).msg.contains("bonjour [en]"));

        ContentMessage stored = (ContentMessage) DbToUiBeanConverter.toUiBean(ChatMsgDao.getMsgByMsgId(message.info.msgId));
        assertEquals("bonjour [en]", stored.text);
        // translateState 1 is what a stored translation is expected to carry.
        assertEquals(1, stored.translateState);
    }

    /** A packet as the server pushes it to pin1. */
    private void push(String type, String id, String from, JsonObject body) {
        // Fills the envelope every pushed packet needs: type, id, the current timestamp, and
        // from/to objects with app app1; the assert fails the test if server.push reports false.
        JsonObject packet = new JsonObject();
        packet.addProperty("type", type);
        packet.addProperty("id", id);
        packet.addProperty("timestamp", System.currentTimeMillis());
        packet.add("from", JsonParser.parseString("{\"pin\":\"" + from + "\",\"app\":\"app1\"}"));
        packet.add("to", JsonParser.parseString("{\"pin\":\"pin1\",\"app\":\"app1\"}"));
        packet.add("body", body);
        assertTrue(server.push("pin1", packet));
    }

    @Test
    public void aTextForTheOpenSessionReachesItsListener() throws Exception {
        List<Object> received = new ArrayList<>();
        SessionInfo session = new SessionInfo();
        session.venderId = "vender6";
        session.sessionKey = "pin1:app1:vender6";
        sender.start(session, (ChatModelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatModelListener.class}, (proxy, method, args) -> {
                    // args is null for methods without parameters, so it is replaced by an empty
                    // array. Only ChatMessage arguments whose msgId starts with agent-open- are
                    // kept, so unrelated callbacks are ignored.
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof ChatMessage && ((ChatMessage) arg).info.msgId.startsWith("agent-open-")) {
                            received.add(arg);
                        }
                    }
                    return null;
                }));
        // requestData.sessionId names the session started just above, which is the open session
        // this test expects the message to reach.
        push("chat_message", "agent-open-1", "agent1", JsonParser.parseString("{\"type\":\"text\",\"content\":\"hello open\","
                + "\"requestData\":{\"sessionId\":\"pin1:app1:vender6\",\"pin\":\"vender6\"}}").getAsJsonObject());
        driver.runUntil(() -> !received.isEmpty());

        assertEquals("hello open", ((ContentMessage) received.get(0)).content);
        // Line breaks sent as <br/> are expected to reach the listener as \n: a<br/>b<br/>c
        // becomes a\nb\nc.
        push("chat_message", "agent-open-2", "agent1", JsonParser.parseString("{\"type\":\"text\",\"content\":\"a<br/>b<br/>c\","
                + "\"requestData\":{\"sessionId\":\"pin1:app1:vender6\",\"pin\":\"vender6\"}}").getAsJsonObject());
        // Waits for this id specifically, because the first message is already in received.
        driver.runUntil(() -> received.stream().anyMatch(m -> "agent-open-2".equals(((ChatMessage) m).info.msgId)));
        assertEquals("a\nb\nc", received.stream().filter(m -> "agent-open-2".equals(((ChatMessage) m).info.msgId))
                .map(m -> ((ContentMessage) m).content).findFirst().get());
    }

    @Test
    public void anImageFromTheAgentIsStoredWithItsUrl() throws Exception {
        // No session is started for vender4, so this test checks storage only, not a listener.
        JsonObject body = JsonParser.parseString("{\"type\":\"image\",\"url\":\"http://h/p.png\",\"width\":20,"
                + "\"height\":10,\"requestData\":{\"sessionId\":\"pin1:app1:vender4\",\"pin\":\"vender4\"}}").getAsJsonObject();
        push("chat_message", "agent-img-1", "agent1", body);
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId("agent-img-1") != null);

        jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId("agent-img-1");
        // The image is stored with main type 2, the same main type ChatModelTest's image row uses.
        assertEquals(2, MessageTypeUtil.getMainType(row.msgType));
        assertTrue(row.msg.contains("http://h/p.png"));
    }

    @Test
    public void aReadStatePacketMarksTheSentRowsReadByThePeer() throws Exception {
        ChatMessage message = sender.sendTextMessage("read me", null);
        driver.runUntil(() -> state(message) == 4);
        // flag 1 with the sent msgId in ids marks that row, and its readState is expected to
        // become 2.
        push("read_state", "read-1", "agent1", JsonParser.parseString("{\"flag\":1,\"ids\":[\"" + message.info.msgId + "\"]}").getAsJsonObject());
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId(message.info.msgId).readState == 2);

        assertEquals(2, ChatMsgDao.getMsgByMsgId(message.info.msgId).readState);
    }

    @Test
    public void anEvaluationInviteIsStoredAndAResultExpiresIt() throws Exception {
        // A consult packet is expected to be stored as an invite of composed type (1009, 2) with
        // expire 0.
        push("consult", "invite-1", "agent1", JsonParser.parseString("{\"msg\":\"rate us\",\"venderId\":\"vender5\",\"showStars\":1}").getAsJsonObject());
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId("invite-1") != null);
        jd.jszt.chatmodel.database.bean.ChatMessage invite = ChatMsgDao.getMsgByMsgId("invite-1");
        assertEquals(MessageTypeUtil.compose(1009, 2), invite.msgType);
        assertEquals(0, invite.expire);

        // An evaluate packet carrying the same venderId, vender5, is expected to set the earlier
        // invite's expire to 1 and to be stored itself as type 10000.
        push("evaluate", "result-1", "agent1", JsonParser.parseString("{\"code\":161,\"msg\":\"thanks\",\"venderId\":\"vender5\"}").getAsJsonObject());
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId("result-1") != null);

        assertEquals(1, ChatMsgDao.getMsgByMsgId("invite-1").expire);
        assertEquals(10000, ChatMsgDao.getMsgByMsgId("result-1").msgType);
    }

    /**
     * Returns -1 while no row exists, so a wait for a real state keeps polling instead of failing
     * on a null row.
     */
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
        // Unlike push(), this packet also carries a mid.
        packet.addProperty("mid", 5000);
        packet.addProperty("timestamp", System.currentTimeMillis());
        packet.add("from", JsonParser.parseString("{\"pin\":\"agent1\",\"app\":\"app1\"}"));
        packet.add("to", JsonParser.parseString("{\"pin\":\"pin1\",\"app\":\"app1\"}"));
        packet.add("body", body);
        assertTrue(server.push("pin1", packet));
        driver.runUntil(() -> ChatMsgDao.getMsgByMsgId("agent-msg-1") != null);

        jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId("agent-msg-1");
        // State 6 is the unread state, the same one ChatModelTest counts.
        assertEquals(6, row.state);
        assertEquals("pin1:app1:vender2", row.sessionId);
        // The recent entry may appear later than the message row, so it gets its own wait.
        driver.runUntil(() -> RecentDao.getRecent(row.sessionId) != null);
        RecentEntry recent = RecentDao.getRecent(row.sessionId);
        assertEquals("agent-msg-1", recent.msgId);
        assertEquals("hi there", recent.content);
        // One unread message in a new session gives unreadCount 1.
        assertEquals(1, recent.unreadCount);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Any posted notification whose EXTRA_TEXT equals the message text passes.
        assertTrue(shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "hi there".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }
}
