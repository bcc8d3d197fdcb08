/*
 * Robolectric tests of chat storage with no server. Each test opens the pin1 database, writes rows
 * or sticker records, and reads them back through ChatMsgDao, the DB/UI converters or the
 * ChatStore from ServiceLocator. They pin down the round trip of an image row, which rows count as
 * unread, and how sticker packs are listed.
 */
package jd.jszt.chatmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;




import java.util.ArrayList;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.chatmodel.api.ChatStore;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.dao.EmojiTabDao;
import jd.jszt.chatmodel.db.entity.EmojiTabBean;
import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.dbconvert.UiBeanToDbConverter;
import jd.jszt.servicelocator.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatModelTest {

    @Before
    public void setUp() {
        ChatDatabaseInitializer.initDatabase(RuntimeEnvironment.getApplication(), "pin1");
    }

    /**
     * Builds a database row with a fixed sender, app, timestamp 1000 and vender1, so tests vary
     * only the session, id, type, body and state.
     */
    private static jd.jszt.chatmodel.database.bean.ChatMessage row(String sessionId, String msgId, int msgType, String msg, int state) {
        jd.jszt.chatmodel.database.bean.ChatMessage row = new jd.jszt.chatmodel.database.bean.ChatMessage();
        row.sessionId = sessionId;
        row.msgId = msgId;
        row.msgType = msgType;
        row.msg = msg;
        row.state = state;
        row.sender = "agent1";
        row.senderApp = "app1";
        row.timestamp = 1000;
        row.venderId = "vender1";
        return row;
    }

    @Test
    public void anImageRowComesBackAsItsUiClassAndGoesBackUnchanged() {
        // In compose(2, 2) the first argument is the main type that getMainType returns below; the
        // JSON body carries the picture's url and size.
        ChatMsgDao.saveChatMsg(row("pin1:app1:conv", "img-1", MessageTypeUtil.compose(2, 2),
                "{\"url\":\"http://h/i.png\",\"width\":40,\"height\":30}", 6));

        ChatMessage bean = DbToUiBeanConverter.toUiBean(ChatMsgDao.getMsgByMsgId("img-1"));
        // The UI class is chosen from the type: this row becomes a FileContent whose url and width
        // are read from the JSON body.
        assertTrue(bean instanceof FileContent);
        assertEquals("http://h/i.png", ((FileContent) bean).url);
        assertEquals(40, ((FileContent) bean).width);
        assertEquals(2, MessageTypeUtil.getMainType(bean.info.type));
        // The row's venderId comes back as chatExtra.contactKey.
        assertEquals("vender1", bean.chatExtra.contactKey);

        // Going back must keep the fields the row started with; msg is checked with contains
        // because its JSON may be written in a different form.
        jd.jszt.chatmodel.database.bean.ChatMessage back = UiBeanToDbConverter.toDbBean(bean);
        assertEquals("img-1", back.msgId);
        assertEquals("pin1:app1:conv", back.sessionId);
        assertEquals(MessageTypeUtil.compose(2, 2), back.msgType);
        assertEquals("vender1", back.venderId);
        assertTrue(back.msg.contains("http://h/i.png"));
    }

    @Test
    public void theUnreadCountIsTheRowsInState6() {
        ChatMsgDao.saveChatMsg(row("pin1:app1:unread", "u-1", 100001, "{\"content\":\"a\"}", 6));
        ChatMsgDao.saveChatMsg(row("pin1:app1:unread", "u-2", 100001, "{\"content\":\"b\"}", 6));
        // Three rows, two in state 6 and one in state 7, give an unread count of 2: only state 6
        // counts.
        ChatMsgDao.saveChatMsg(row("pin1:app1:unread", "u-3", 100001, "{\"content\":\"c\"}", 7));

        assertEquals(2, ChatMsgDao.getUnReadCount("pin1:app1:unread"));
    }

    @Test
    public void aStickerPackAndItsStickersAreListedByTheStore() {
        EmojiTabBean tab = new EmojiTabBean();
        tab.tabId = 7;
        tab.version = "1";
        tab.name = "Cats";
        tab.imgUrl = "http://h/cats.png";
        // descr holds a JSON object of per-language names, which is read back into
        // EmojiTab.properties.
        tab.descr = "{\"fr\":\"Chats\"}";
        EmojiTabDao.saveEmojiTab(tab);
        ChatStore store = ServiceLocator.get(ChatStore.class);
        MessageRecord sticker = new MessageRecord();
        // sendTime carries the tab id 7 that getStickers(7) looks up, and sender holds the
        // sticker's url.
        sticker.sendTime = 7;
        sticker.sender = "http://h/cat1.gif";
        sticker.body = "cat1";
        sticker.seq = 1;
        store.saveSticker(sticker);

        ArrayList<MessageRecord> stickers = store.getStickers(7);
        assertEquals(1, stickers.size());
        assertEquals("http://h/cat1.gif", stickers.get(0).sender);
        EmojiTab listed = null;
        // getTabs may list other tabs, so the one with id 7 is picked out; if none matches, listed
        // stays null and the next assertion throws.
        for (EmojiTab t : store.getTabs()) {
            if (t.id == 7) {
                listed = t;
            }
        }
        // The tab's imgUrl comes back as icon.
        assertEquals("http://h/cats.png", listed.icon);
        assertEquals("Chats", listed.properties.get("fr"));
    }
}
