/*
 * Keeps the recent-session list and the user's per-account chat settings. Each message-driven
 * change reads or builds a RecentEntry, writes it to the recent table with store, and then calls
 * reload, which copies the stored row back into the map that ContactDao serves; callers that read
 * through ContactDao therefore see the row exactly as the table holds it. Most single-column
 * updates (state, unread count, read mid, mute) write that column directly and then reload the
 * same way. Two paths also touch the map: markAllRead zeroes counts in place, and deleteSession
 * removes the entry before it queues and sends a delete message. Settings go to a
 * SharedPreferences file named after the signed-in pin.
 */
package jd.jszt.recent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;

import jd.jszt.businessmodel.database.dao.PendingOpStore;
import jd.jszt.businessmodel.database.entity.PendingOp;
import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.recent.api.SettingSync;
import jd.jszt.recent.common.flags.ContactFlags;
import jd.jszt.recent.contact.api.ContactDao;
import jd.jszt.recent.dao.RecentDao;
import jd.jszt.recent.data.model.RecentEntry;
import jd.jszt.recent.protocol.message.DelSessionMessage;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.util.json.JsonCodec;

/**
 * The recent list over the recent table. Every change is written to the table and to the
 * in-memory list that ContactDao holds; the user's settings are kept in preferences.
 */
public class RecentModelImpl implements ConversationService {
    /**
     * Volatile, so a time written by setSyncTime on one thread is visible to other threads without
     * a lock.
     */
    private volatile long syncTime;

    @Override
    public final void updateLastMessage(HashMap<String, Object> lastMessages) {
        // The map's keys are ignored: each ChatMessage value picks its row by its own sessionId,
        // and values of any other type are skipped.
        for (Object value : lastMessages.values()) {
            if (value instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) value;
                updateLastMessage(message.sessionId, message);
            }
        }
    }

    @Override
    public final void updateLastMessage(String sessionId, ChatMessage message) {
        // A missing row means a new entry, which store later inserts; an existing row is rewritten
        // in place.
        RecentEntry entry = RecentDao.getRecent(sessionId);
        boolean isNew = entry == null;
        if (isNew) {
            entry = new RecentEntry();
            entry.sessionId = sessionId;
        } else if (entry.timestamp > message.timestamp) {
            // A message older than the row's current one leaves the row alone, so a late-arriving
            // older message cannot replace a newer last message. Equal timestamps pass the strict
            // test: a row at 1000 is rewritten by a message at 1000 and kept against one at 999.
            return;
        }
        // The peer is the other side of the message: the receiver when the current user sent it,
        // the sender otherwise.
        boolean outgoing = SessionKeys.isCurrentUserItem(message);
        entry.tPin = outgoing ? message.receiver : message.sender;
        entry.tApp = outgoing ? message.receiverApp : message.senderApp;
        entry.venderId = message.venderId;
        entry.msgId = message.msgId;
        entry.mid = message.mid;
        // mid follows this message, but lastMid only grows: a row with lastMid 50 that takes a
        // message with mid 40 gets mid 40 and keeps lastMid 50.
        entry.lastMid = Math.max(entry.lastMid, message.mid);
        entry.timestamp = message.timestamp;
        entry.sortTimestamp = message.timestamp;
        entry.state = message.state;
        entry.content = contentOf(message);
        // The unread count is counted again from the message table instead of being incremented,
        // so handling the same message twice yields the same count.
        entry.unreadCount = ChatMsgDao.getUnReadCount(sessionId);
        // The insert or update is chosen by whether the row existed when this method read it.
        store(entry, isNew);
    }

    @Override
    public final void updateConversation(String sessionId, String msgId) {
        ChatMessage message = ChatMsgDao.getMsgByMsgId(msgId);
        // An unknown msgId changes nothing, neither the table nor the in-memory map.
        if (message != null) {
            RecentDao.updateRecentState(sessionId, msgId, message.state);
            reload(sessionId);
        }
    }

    @Override
    public final void updateSession(String sessionId) {
        // The count comes from the message table at the time of the call, not from the row's
        // earlier value.
        RecentDao.updateRecentUnreadCount(sessionId, ChatMsgDao.getUnReadCount(sessionId));
        reload(sessionId);
    }

    @Override
    public final void clearUnread(String sessionId) {
        RecentDao.updateRecentUnreadCount(sessionId, 0);
        reload(sessionId);
    }

    @Override
    public final void updateReadSeq(String sessionId, long mid) {
        RecentDao.updateRecentMaxReadMid(sessionId, mid);
        reload(sessionId);
    }

    @Override
    public final long getReadMid(String sessionId) {
        // Read from the in-memory map rather than the table, so the result is whatever the last
        // reload or in-place change put there.
        RecentEntry entry = ServiceLocator.get(ContactDao.class).getContactInfo(sessionId);
        // A session missing from the map reads as mid 0.
        return entry == null ? 0 : entry.maxReadMid;
    }

    @Override
    public final void deleteSession(String sessionId) {
        // The row goes first and its map entry next; no reload follows, because the row no longer
        // exists.
        RecentDao.deleteRecent(sessionId);
        ServiceLocator.get(ContactDao.class).getAllContacts().remove(sessionId);
        DelSessionMessage.DelSessionBody body = new DelSessionMessage.DelSessionBody();
        body.sessionId = sessionId;
        DelSessionMessage message = new DelSessionMessage(SessionKeys.randomId(), AccountInfo.getAid(),
                AccountInfo.getPin(), AccountInfo.getAppId(), body);
        // The delete is recorded as a pending operation before it is sent, keyed by the message id
        // and holding the message's JSON form, so the record exists whatever the send does.
        PendingOp op = new PendingOp();
        op.msgId = message.id;
        op.type = "del_session";
        op.json = JsonCodec.getInstance().toJson(message);
        PendingOpStore.save(op);
        ServiceManager.sendMessage(message);
    }

    @Override
    public final void setMute(String sessionId, boolean mute) {
        RecentEntry entry = ServiceLocator.get(ContactDao.class).getContactInfo(sessionId);
        // A session that is not in the map is neither written nor reloaded.
        if (entry != null) {
            // Only the ignore-unread bit changes and every other bit of opt is kept: muting ORs
            // the flag in, and unmuting ANDs it out, whether or not it was set before.
            int opt = mute ? entry.opt | ContactFlags.OPT_IGNORE_UNREAD : entry.opt & ~ContactFlags.OPT_IGNORE_UNREAD;
            RecentDao.updateRecentOpt(sessionId, opt);
            reload(sessionId);
        }
    }

    @Override
    public final void markAllRead() {
        // The table is updated in one call; the map's entries are then zeroed in place rather than
        // reloaded row by row.
        RecentDao.setAllSessionRead();
        for (RecentEntry entry : ServiceLocator.get(ContactDao.class).getAllContacts().values()) {
            entry.unreadCount = 0;
        }
    }

    /**
     * The content column holds the last message as the notification text of the current
     * language, so it is rebuilt for every session.
     */
    @Override
    public final void onLocaleChanged() {
        List<RecentEntry> entries = RecentDao.getAllRecent();
        // A null list leaves everything unchanged.
        if (entries == null) {
            return;
        }
        for (RecentEntry entry : entries) {
            // A row whose last message can no longer be found keeps its old content text.
            ChatMessage message = ChatMsgDao.getMsgByMsgId(entry.msgId);
            if (message != null) {
                entry.content = contentOf(message);
                // Passed as existing, so every column is rewritten from the loaded entry and only
                // content differs.
                store(entry, false);
            }
        }
    }

    @Override
    public final void setSyncTime(long time) {
        syncTime = time;
    }

    @Override
    public final String getUserSetting(String key) {
        // A key that was never set reads as null.
        String value = settings().getString(key, null);
        // Only the shield setting goes to the host; SettingSync stores what it hands on as that setting.
        if ("userShield".equals(key)) {
            SettingSync sync = ServiceLocator.get(SettingSync.class);
            sync.setContext(ChatModelManager.getInstance().getContext());
            sync.saveSetting(value);
        }
        return value;
    }

    @Override
    public final void setUserSetting(String key, String value) {
        // apply writes to disk in the background, but later reads through SharedPreferences in
        // this process already see the new value.
        settings().edit().putString(key, value).apply();
    }

    @Override
    public final void clearByKey(String key) {
        settings().edit().remove(key).apply();
    }

    private static SharedPreferences settings() {
        Context context = ChatModelManager.getInstance().getContext();
        // One private file per pin, so each signed-in account reads and writes its own settings.
        return context.getSharedPreferences("recent_setting_" + AccountInfo.getPin(), Context.MODE_PRIVATE);
    }

    private static String contentOf(ChatMessage message) {
        // The text is whatever ChatService gives as the notification text for the message, after
        // it is converted to its UI bean.
        return ServiceLocator.get(ChatService.class).getNotifyContent(DbToUiBeanConverter.toUiBean(message));
    }

    private static void store(RecentEntry e, boolean isNew) {
        if (isNew) {
            RecentDao.saveRecent(e);
        } else {
            // Every listed column is written from the entry, so fields the caller did not touch
            // keep the values that were loaded with the row.
            RecentDao.updateRecentItem(e.sessionId, e.tPin, e.tApp, e.type, e.name, e.avatar, e.msgId, e.draft,
                    e.mid, e.maxReadMid, e.lastMid, e.timestamp, e.sortTimestamp, e.opt, e.unreadCount,
                    e.content, e.state, e.mediaState);
        }
        // Both paths end in a reload, so the map holds the row as stored, not the caller's entry
        // object.
        reload(e.sessionId);
    }

    private static void reload(String sessionId) {
        // The row is read back from the table rather than the entry being put in the map directly.
        RecentEntry entry = RecentDao.getRecent(sessionId);
        // A row that cannot be read leaves the map entry as it was.
        if (entry != null) {
            ServiceLocator.get(ContactDao.class).getAllContacts().put(sessionId, entry);
        }
    }
}
