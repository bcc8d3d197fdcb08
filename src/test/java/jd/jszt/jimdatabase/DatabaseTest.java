/*
 * Writes rows through the user-info, conversation and download DAOs under Robolectric and reads
 * them back. setUp puts a CoreNetConfig with a fixed database key and passphrase into
 * CoreNetConfigHolder before any database is opened. Each test opens its own database, through
 * CoreDatabaseInitializer, ConversationDatabaseHelper.create or UpDownLoadDatabaseInitializer.
 * tearDown closes the user-info and conversation helpers after every test.
 */
package jd.jszt.jimdatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.List;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.dao.ChatMessageDao;
import jd.jszt.chatmodel.dao.EmojiDao;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.db.entity.EmojiBean;
import jd.jszt.cservice.CoreNetConfigHolder;
import jd.jszt.cservice.service.CoreNetConfig;
import jd.jszt.jimcore.core.CoreDatabaseInitializer;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDaoWrapper;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDatabaseHelper;
import jd.jszt.jimtraffic.updownload.database.UpDownLoadDatabaseInitializer;
import jd.jszt.jimtraffic.updownload.database.dao.DownloadDao;
import jd.jszt.jimtraffic.updownload.database.model.DownloadRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CoreNetConfigHolder.setConfig(new CoreNetConfig() {
            @Override
            public String getDatabaseKey() {
                return "chat-key";
            }

            @Override
            public String getPassphrase() {
                return "passphrase";
            }
        });
    }

    @After
    public void tearDown() {
        UserInfoDatabaseHelper.closeDb();
        ConversationDatabaseHelper.closeDb();
    }

    @Test
    public void userInfoIsStoredAndReadBack() {
        CoreDatabaseInitializer.initDatabase(context, "pin1");
        UserInfo info = new UserInfo();
        info.pin = "Pin1";
        info.appId = "im.customer";
        info.token = "a2";
        info.cr = "secret";
        UserInfoDaoWrapper.insertUserInfo(info);

        UserInfo back = UserInfoDaoWrapper.getUserInfo();
        assertEquals("Pin1", back.pin);
        assertEquals("a2", back.token);
        assertEquals("secret", back.cr);
        assertEquals("pin1@im.customer", UserInfoDaoWrapper.getUserInfoEntity().myPin);
    }

    @Test
    public void chatMessageAndEmojiRowsGoThroughTheirDaos() {
        AbstractDatabaseHelper.Builder.Config config = new AbstractDatabaseHelper.Builder.Config();
        config.name = "pin1";
        config.suffix = "chat";
        // This takes "chat-key" from the config installed in setUp, so the helper is opened with
        // the same key the holder reports.
        config.passphrase = CoreNetConfigHolder.getConfig().getDatabaseKey();
        ConversationDatabaseHelper.create(context, config);

        ChatMessage row = new ChatMessage();
        row.msgId = "m1";
        row.sessionId = "pin1:im.customer:v1";
        row.msg = "{\"type\":\"text\"}";
        row.state = 6;
        row.timestamp = 1000;
        // A return value of -1 counts as a failed insert. Any other value is accepted.
        assertNotEquals(-1, ChatMessageDao.saveChatMsg(row));
        ChatMessage back = ChatMessageDao.getMsgByMsgId("m1");
        assertEquals(row.sessionId, back.sessionId);
        assertEquals(6, back.state);

        EmojiBean emoji = new EmojiBean();
        emoji.tabId = 3;
        emoji.url = "http://127.0.0.1/e.gif";
        emoji.name = "smile";
        emoji.emojiId = 42;
        EmojiDao.saveEmoji(emoji);
        // Only the single emoji saved under tab 3 is expected to come back.
        List<EmojiBean> emojis = EmojiDao.getEmojisByTab(3);
        assertEquals(1, emojis.size());
        assertEquals(42, emojis.get(0).emojiId);
        assertEquals("smile", emojis.get(0).name);
    }

    @Test
    public void downloadUpdateChangesOnlyItsOwnRecord() {
        UpDownLoadDatabaseInitializer.openDatabase(context, "pin1");
        DownloadRecord first = record("http://127.0.0.1/a.jpg");
        DownloadRecord second = record("http://127.0.0.1/b.jpg");
        DownloadDao.insert(first);
        DownloadDao.insert(second);

        // The update is applied to the row read back from the DAO rather than to the object that
        // was inserted.
        DownloadRecord stored = DownloadDao.queryByUrl(first.url);
        assertNotNull(stored);
        stored.filePath = "/done/a.jpg";
        DownloadDao.update(stored);

        assertEquals("/done/a.jpg", DownloadDao.queryByUrl(first.url).filePath);
        // The second record must keep the path that record gave it, which shows the update touched
        // only the first row.
        assertEquals("/tmp/b.jpg", DownloadDao.queryByUrl(second.url).filePath);
    }

    private static DownloadRecord record(String url) {
        DownloadRecord record = new DownloadRecord();
        record.type = "image";
        record.tag = url;
        record.url = url;
        record.filePath = "/tmp/" + url.substring(url.lastIndexOf('/') + 1);
        record.dateTime = System.currentTimeMillis();
        return record;
    }
}
