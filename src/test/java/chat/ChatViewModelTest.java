/*
 * Robolectric tests of ChatViewModel against ChatServerStandIn. Each test signs in through
 * ServiceDriver, opens the pin1 database and empties the vender-vm session. One test stores a
 * message and checks what the opened session shows; the other closes a session with a draft and
 * checks that reopening shows the draft and consumes it. Results are awaited with driver.runUntil
 * polling a condition.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.dbconvert.UiBeanToDbConverter;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.jimui.model.TimeDivider;
import jd.jszt.testing.ServiceDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ChatServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChatViewModelTest {
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();
    private final Context context = RuntimeEnvironment.getApplication();
    private SessionInfo session;

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        System.setProperty("cservice.chat.server", server.address());
        driver.signIn();
        ChatDatabaseInitializer.initDatabase(context, "pin1");
        session = new SessionInfo();
        session.pin = "pin1";
        session.venderId = "vender-vm";
        // The triple key built from pin, app and vender is the session id under which the stored
        // messages and the draft are kept.
        session.sessionKey = SessionKeys.buildTripleKey("pin1", "app1", session.venderId);
        // Clears rows left in this session, so only rows written by the current test are there.
        ChatMsgDao.deleteAllMsg(session.sessionKey);
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        server.close();
    }

    @Test
    public void openingASessionLoadsItsStoredMessagesBelowATimeRow() throws Exception {
        ContentMessage stored = new ContentMessage();
        stored.info = new MessageInfo();
        stored.info.msgId = "stored-1";
        stored.info.sessionId = session.sessionKey;
        // Main type 1 with subtype 0; state 6 is the state ChatModelTest counts as unread.
        stored.info.type = MessageTypeUtil.compose(1, 0);
        stored.info.state = 6;
        stored.info.timestamp = System.currentTimeMillis();
        stored.content = "stored text";
        ChatMsgDao.saveChatMsg(UiBeanToDbConverter.toDbBean(stored));

        ChatViewModel viewModel = new ChatViewModel(context);
        // Observing keeps the LiveData active, so a value computed only for active observers still
        // gets set.
        viewModel.getMessages().observeForever(result -> { });
        viewModel.startSession(session);
        driver.runUntil(() -> viewModel.getMessages().getValue() != null);

        java.util.List<ChatMessage> shown = viewModel.getMessages().getValue().messages;
        // One stored message gives two rows: a TimeDivider first, then the message itself.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0) instanceof TimeDivider);
        assertEquals("stored text", ((ContentMessage) shown.get(1)).content);
    }

    @Test
    public void aDraftLeftOnCloseComesBackWhenTheSessionOpensAgain() throws Exception {
        ChatViewModel leaving = new ChatViewModel(context);
        leaving.startSession(session);
        // The trailing newline is expected to be trimmed: the status text asserted below has none.
        leaving.closeSession("half a sentence\n");
        driver.runUntil(() -> ChatMsgDao.getDraftMsg(session.sessionKey) != null);

        ChatViewModel opening = new ChatViewModel(context);
        opening.getStatusText().observeForever(text -> { });
        opening.startSession(session);
        driver.runUntil(() -> opening.getStatusText().getValue() != null);

        assertEquals("half a sentence", opening.getStatusText().getValue());
        // Reopening consumes the draft, so none remains stored afterwards.
        assertEquals(null, ChatMsgDao.getDraftMsg(session.sessionKey));
    }
}
