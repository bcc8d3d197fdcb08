package jd.jszt.jimui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.dbconvert.UiBeanToDbConverter;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.cservice.CServiceManager;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.activity.ActivityChatting;
import jd.jszt.jimui.adapter.chat.ChatAdapter;
import jd.jszt.jimui.model.TimeDivider;
import jd.jszt.testing.ServiceDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ChatServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private ChatServerStandIn server;
    private final ServiceDriver driver = new ServiceDriver();
    private String sessionKey;

    @Before
    public void setUp() throws Exception {
        server = new ChatServerStandIn();
        System.setProperty("cservice.chat.server", server.address());
        driver.signIn();
        ChatDatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), "pin1");
        sessionKey = SessionKeys.buildTripleKey("pin1", CServiceManager.getAppId(), "vender-screen");
        ChatMsgDao.deleteAllMsg(sessionKey);
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        server.close();
    }

    private ActivityChatting open() throws Exception {
        Bundle extra = new Bundle();
        extra.putString("data", "{\"pin\":\"pin1\",\"venderId\":\"vender-screen\",\"entry\":\"host\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChatting.class).putExtra("extra", extra);
        ActivityController<ActivityChatting> controller = Robolectric.buildActivity(ActivityChatting.class, intent).setup();
        return controller.get();
    }

    private static void store(String key, String msgId, int type, String text, long time) {
        ContentMessage message = new ContentMessage();
        message.info = new MessageInfo();
        message.info.msgId = msgId;
        message.info.sessionId = key;
        message.info.type = type;
        message.info.state = 6;
        message.info.timestamp = time;
        message.content = text;
        ChatMsgDao.saveChatMsg(UiBeanToDbConverter.toDbBean(message));
    }

    @Test
    public void theChatShowsTheStoredMessagesAsRowsOfTheirKindsWithATimeRow() throws Exception {
        long now = System.currentTimeMillis();
        store(sessionKey, "in-1", MessageTypeUtil.compose(1, 2), "hello from the agent", now - 1000);
        store(sessionKey, "out-1", MessageTypeUtil.compose(1, 1), "hello from me", now);

        ActivityChatting chat = open();
        RecyclerView list = chat.findViewById(R.id.jim_chat_list).findViewById(R.id.realRv);
        driver.runUntil(() -> list.getAdapter().getItemCount() >= 3);

        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        assertTrue(adapter.getData().get(0) instanceof TimeDivider);
        assertEquals("hello from the agent", ((ContentMessage) adapter.getData().get(1)).content);
        assertEquals("hello from me", ((ContentMessage) adapter.getData().get(2)).content);
        assertEquals(adapter.getItemViewType(1) == adapter.getItemViewType(2), false);
    }
}
