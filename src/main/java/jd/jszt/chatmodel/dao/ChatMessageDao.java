/*
 * Reads and writes rows of the chatMessage table. Each static method fetches the database from
 * ConversationDatabaseHelper.getDatabase and runs one statement or one loop of statements. Rows go
 * in through saveChatMsg as ContentValues and come back through SELECTs of MESSAGE_COLUMNS, which
 * readMsgFromCursor unpacks by column position into ChatMessage objects. Lookups and updates key
 * rows by msgId or sessionId, often filtered on the integer state column; the read-marking methods
 * move state 6 to 7, and the counting methods look for 6. Most methods catch exceptions, log them
 * under LOG_TAG and return a default such as -1, null, 0, false or an unfilled map, and the batch
 * methods wrap their loops in one transaction.
 */
package jd.jszt.chatmodel.dao;

import android.content.ContentValues;

import androidx.collection.ArrayMap;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.common.log.Logger;

/**
 * 聊天消息存储库（chatMessage表）操作封装
 */

public final class ChatMessageDao {

    /**
     * Tag passed to Logger.error for every logged failure in this class.
     */
    private static final String LOG_TAG = "ChatMsgDaoImpl";

    /**
     * Column list shared by every full-row SELECT here. readMsgFromCursor reads the result by
     * position, so its 30 reads must follow this exact order, and a new column has to be added at
     * the same position in both places. The reserve1 to reserve3 columns written by saveChatMsg
     * are not in this list and are not read back by this class.
     */
    private static String MESSAGE_COLUMNS = "id, msgId, msgType, mid, sessionId, msg, timestamp, sentTimestamp," +
            " gid, sender, senderApp, receiver, receiverApp, ext, expire, readTime," +
            " tState, state, readState, search, type, venderId, entry, groupId, param, chatinfo," +
            " keyWordPrompt, urlPromptMap, contentTranslate, actionCode";


    /**
     * Inserts one row built from every ChatMessage field except id and returns the row id. rowId
     * starts at -1 and the return sits in finally, so any exception is logged and -1 comes back.
     * That includes a null chatMsg, which fails on the first field access inside the try.
     */
    public static long saveChatMsg(ChatMessage chatMsg) {
        long rowId = -1L;
        try {
            ContentValues cv = new ContentValues();
            cv.put("msgId", chatMsg.msgId);
            cv.put("msgType", chatMsg.msgType);
            cv.put("mid", chatMsg.mid);
            cv.put("sessionId", chatMsg.sessionId);
            cv.put("msg", chatMsg.msg);
            cv.put("timestamp", chatMsg.timestamp);
            cv.put("sentTimestamp", chatMsg.sentTimestamp);
            cv.put("gid", chatMsg.gid);
            cv.put("sender", chatMsg.sender);
            cv.put("senderApp", chatMsg.senderApp);
            cv.put("receiver", chatMsg.receiver);
            cv.put("receiverApp", chatMsg.receiverApp);
            cv.put("ext", chatMsg.ext);
            cv.put("expire", chatMsg.expire);
            cv.put("readTime", chatMsg.readTime);
            cv.put("tState", chatMsg.tState);
            cv.put("state", chatMsg.state);
            cv.put("readState", chatMsg.readState);
            cv.put("search", chatMsg.search);
            cv.put("type", chatMsg.type);
            cv.put("venderId", chatMsg.venderId);
            cv.put("entry", chatMsg.entry);
            cv.put("groupId", chatMsg.groupId);
            cv.put("param", chatMsg.param);

            cv.put("chatinfo",chatMsg.chatinfo);
            cv.put("keyWordPrompt",chatMsg.keyWordPrompt);
            cv.put("urlPromptMap",chatMsg.urlPromptMap);
            cv.put("contentTranslate",chatMsg.contentTranslate);
            cv.put("actionCode",chatMsg.actionCode);

            cv.put("reserve1",chatMsg.reserve1);
            cv.put("reserve2",chatMsg.reserve2);
            cv.put("reserve3",chatMsg.reserve3);
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            // db.insert returns the new row id, or -1 when the insert fails without throwing.
            rowId = db.insert("chatMessage", null, cv);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "saveChatMsg: ", e);
        } finally {
            return rowId;
        }
    }

    /**
     * Returns the row whose msgId matches, fully read via readMsgFromCursor, or null when no row
     * matches or the query fails. The cursor is closed in finally on every path.
     */
    public static ChatMessage getMsgByMsgId(String msgId) {
        ChatMessage msg = null;
        Cursor cursor = null;
        String query;
        try {
            query = String.format("SELECT %s FROM %s WHERE msgId = ?",
                    MESSAGE_COLUMNS, "chatMessage");
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(query, new String[]{msgId});

            if (cursor != null && cursor.getCount() > 0) {
                // Moves from before-first to the first row; only that row is read even if several
                // rows share the msgId.
                cursor.moveToNext();
                msg = readMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Reads only the sessionId column of the first row matching msgId, returning null when nothing
     * matches or the query throws.
     */
    public static String getSessionIdByMsgId(String msgId){
        String sessionId = null;
        Cursor cursor = null;
        String query;
        try {
            query = String.format("SELECT sessionId FROM %s WHERE msgId = ?", "chatMessage");
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(query, new String[]{msgId});

            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToNext();
                sessionId = cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getSessionIdByMsgId err->", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return sessionId;
    }

    /**
     * Sets state to the given value on the row with this msgId, but the state <> 0 condition
     * leaves any row already at 0 untouched; updateMsgRevoke guards the same way.
     */
    public static void updateMsgState(String msgId, int state) {
        // state is an int formatted straight into the SQL text, while msgId is bound as a
        // parameter.
        String query = String.format("UPDATE %s SET state = %d WHERE msgId = ? AND state <> %d",
                "chatMessage", state, 0);
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{msgId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgState: ", e);
        }
    }

    // 更新会话下所有消息为已读
    public static void updateAllRead(String sessionId) {
        // Only rows of this session whose state is 6 become 7, and rows in any other state keep
        // theirs, so calling it a second time changes nothing.
        String query = String.format("UPDATE %s SET state = %d WHERE sessionId = ? AND state = %d",
                "chatMessage", 7, 6);
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{sessionId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateAllRead: ", e);
        }
    }

    /**
     * Moves state 6 to 7 only for the session's rows whose mid is at or below the given mid. For
     * example, with mid 120, rows with mid 100 and 120 change, while a row with mid 130 stays at
     * 6. updateMsgReadByMids calls this once per map entry.
     */
    public static void updateMsgReadByMid(String sessionId, long mid) {
        String query = String.format(
                "UPDATE %s SET state = %d WHERE sessionId = ? AND mid <= %d AND state = %d",
                "chatMessage", 7,
                mid, 6);
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{sessionId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgReadByMid: ", e);
        }
    }

    /**
     * Applies updateMsgReadByMid to each sessionId-to-mid entry inside one transaction and returns
     * at once when getDatabase gives null. Each inner call catches and logs its own exceptions, so
     * a failed entry neither stops the loop nor keeps setTransactionSuccessful from running.
     */
    public static void updateMsgReadByMids(ArrayMap<String, Long> sessionIdReadInfos) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            Set<Map.Entry<String, Long>> entries = sessionIdReadInfos.entrySet();

            db.beginTransaction();

            for (Map.Entry<String, Long> entry : entries) {
                updateMsgReadByMid(entry.getKey(), entry.getValue());
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgReadByMid: ", e);
        } finally {
            // Runs on every path after beginTransaction, committing when setTransactionSuccessful
            // was reached and rolling back otherwise.
            db.endTransaction();
        }

    }

    /**
     * Overwrites mid on the row with this msgId; mid is formatted into the SQL text and msgId is
     * bound.
     */
    public static void updateMsgMid(String msgId, long mid) {
        String query = String.format("UPDATE %s SET mid = %d WHERE msgId = ?",
                "chatMessage", mid);
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{msgId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgMid: ", e);
        }
    }

    /**
     * Replaces the msg column with content placed inside a quoted SQL literal, doubling each
     * single quote so it stays inside the literal; for example, it's becomes 'it''s'. content must
     * not be null, since replace runs before the try and the NullPointerException would reach the
     * caller.
     */
    public static void updateMsgContent(String msgId, String content) {
        String query = String.format("UPDATE %s SET msg = '%s' WHERE msgId = ?",
                "chatMessage", content.replace("'", "''"));
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{msgId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgContent: ", e);
        }
    }

    /**
     * Returns true only when a row with this msgId exists and its id is positive; a missing row or
     * any failure gives false.
     */
    public static boolean existMsg(String msgId) {
        boolean isExist = false;
        String sql = String.format("SELECT id FROM %s WHERE msgId = ?", "chatMessage");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{msgId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                // A found row whose id is 0 or less is still reported as absent.
                if (cursor.getLong(0) > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "existMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isExist;
    }

    /**
     * Counts the session's rows whose state is 6, the value that updateAllRead and
     * updateMsgReadByMid move to 7. A count query always yields exactly one row, so the getCount
     * check passes even for an unknown session and the result is 0. Failures also return 0.
     */
    public static int getUnReadCount(String sessionId) {
        int count = 0;
        String sql = String.format("SELECT count(msgId) FROM %s WHERE sessionId = ? AND state = %d",
                "chatMessage", 6);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getUnReadCount err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Builds a sessionId-to-count map by calling getUnReadCount for each id inside one
     * transaction, presized to the number of ids. sessionIds must not be null, since size() is
     * called outside the try. getUnReadCount swallows its own errors, so a failing id is stored as
     * 0 rather than aborting the loop. Duplicate ids end up as one entry, and a null database
     * returns the empty map.
     */
    public static ArrayMap<String, Integer> getUnReadCounts(Collection<String> sessionIds) {
        ArrayMap<String, Integer> unReadCounts = new ArrayMap<>(sessionIds.size());

        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return unReadCounts;
        }

        try {
            db.beginTransaction();

            for (String sessionId : sessionIds) {
                unReadCounts.put(sessionId, getUnReadCount(sessionId));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getUnReadCount: ", e);
        } finally {
            db.endTransaction();
        }

        return unReadCounts;
    }

    /**
     * Counts state-6 rows across every session with no parameter bound; any exception is dropped
     * without logging and 0 is returned.
     */
    public static int getUnReadTotalCount() {
        int count = 0;
        String sql = String.format("SELECT count(msgId) FROM %s WHERE state = %d",
                "chatMessage", 6);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Smallest mid among the session's state-6 rows. The aggregate always returns one row, so when
     * no row matches, the value read is min's NULL result as converted by getLong.
     */
    public static long getMinUnReadMid(String sessionId) {
        long mid = 0L;
        String sql = String.format("SELECT min(mid) FROM %s WHERE sessionId = ? AND state = %d",
                "chatMessage", 6);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                mid = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMinUnReadMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mid;
    }

    /**
     * Largest mid in the session among rows whose sender and senderApp both differ from the given
     * values, so a row matching either one is excluded. A comparison with NULL is never true in
     * SQL, so rows with a NULL sender or senderApp are excluded as well. Exceptions give 0.
     */
    public static long getMaxMidExcludingSender(String sessionId, String sender, String senderApp) {
        long mid = 0L;
        String sql = String.format(
                "SELECT max(mid) FROM %s WHERE sessionId = ? AND sender <> ? AND senderApp <> ?",
                "chatMessage");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId, sender, senderApp});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                mid = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMaxMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mid;
    }

    /**
     * Largest mid over all the session's rows, whatever their state; getMaxMidMsg fetches the row
     * at a given mid.
     */
    public static long getMaxMid(String sessionId) {
        long mid = 0;
        String sql = String.format("SELECT max(mid) FROM %s WHERE sessionId = ?",
                "chatMessage");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                mid = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMaxMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mid;
    }

    /**
     * Returns a row of the session whose mid equals the given value, with no state filter. If
     * several rows share that mid only the first is read, and null comes back when none match.
     */
    public static ChatMessage getMaxMidMsg(String sessionId, long mid) {
        ChatMessage msg = null;
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND mid = %d",
                MESSAGE_COLUMNS, "chatMessage", mid);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = readMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMaxMidMsg err->", e);
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Loads up to 20 rows of the session, newest timestamp first, skipping rows in state 0 and in
     * state 1, which is the state getDraftMsg selects. It returns null rather than an empty list
     * when nothing matches, so callers must check for null.
     */
    public static List<ChatMessage> getLastLimitMessages(String sessionId) {
        List<ChatMessage> messages = null;
        String sql = String.format(
                "SELECT %s FROM %s WHERE sessionId = ? AND state <> %d AND " +
                        "state <> %d ORDER BY timestamp desc LIMIT %d",
                MESSAGE_COLUMNS, "chatMessage", 1,
                0, 20
        );

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                messages = new ArrayList<>();
                // moveToNext walks from before-first through each row, so the list keeps the
                // descending timestamp order.
                while (cursor.moveToNext()) {
                    ChatMessage msg = readMsgFromCursor(cursor);
                    messages.add(msg);
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getLastLimitMessages err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * Pages by time only: up to 20 rows of the session with timestamp strictly below the given
     * one, states 0 and 1 excluded, newest first. Returns null when none match.
     */
    public static List<ChatMessage> getMoreLastLimitMessagesNoneMid(String sessionId, long timestamp) {
        List<ChatMessage> messages = null;
        String sql = String.format(
                "SELECT %s FROM %s WHERE sessionId = ? AND timestamp < %d AND " +
                        "state <> %d AND state <> %d ORDER BY timestamp desc LIMIT %d",
                MESSAGE_COLUMNS, "chatMessage", timestamp,
                1, 0, 20);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                messages = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ChatMessage msg = readMsgFromCursor(cursor);
                    messages.add(msg);
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMoreLastLimitMessagesNoneMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messages;
    }

    /**
     * A row qualifies only if its mid and its timestamp are both strictly below the given values.
     * For example, with mid 500 and timestamp 1000, a row with mid 480 and timestamp 990 is
     * returned, but one with mid 520 and timestamp 990 is not. The state filter, limit of 20 and
     * null-on-empty match getLastLimitMessages.
     */
    public static List<ChatMessage> getMoreLastLimitMessages(String sessionId,
            long mid, long timestamp) {
        List<ChatMessage> messages = null;
        String sql = String.format(
                "SELECT %s FROM %s WHERE sessionId = ? AND (mid < %d AND timestamp < %d) AND " +
                        "state <> %d AND state <> %d ORDER BY timestamp desc LIMIT %d",
                MESSAGE_COLUMNS, "chatMessage", mid, timestamp,
                1, 0, 20);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                messages = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ChatMessage msg = readMsgFromCursor(cursor);
                    messages.add(msg);
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMoreLastLimitMessages err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messages;
    }

    /**
     * Counts the session's rows with id below startId and timestamp at or below the given value,
     * excluding only state 0; a positive result means at least one such row exists. Unlike
     * getMoreLastLimitMessagesNoneMid, it filters on id, uses an inclusive timestamp bound and
     * keeps state-1 rows.
     */
    public static int hasMoreMsgWhenNoneMid(String sessionId, long startId, long timestamp) {
        int count = 0;
        String sql = String.format(
                "SELECT count(msgId) FROM %s WHERE sessionId = ? AND id < %d AND " +
                        "timestamp <= %d AND state <> %d",
                "chatMessage", startId, timestamp, 0);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "hasMoreMsgWhenNoneMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Counts the session's rows whose mid and timestamp are both strictly below the given values
     * and whose state is not 0. The condition matches getMoreLastLimitMessages, except that rows
     * in state 1 are counted here.
     */
    public static int hasMoreMsg(String sessionId, long mid, long timestamp) {
        int count = 0;
        String sql = String.format(
                "SELECT count(msgId) FROM %s WHERE sessionId = ? AND (mid < %d AND " +
                        "timestamp < %d) AND state <> %d",
                "chatMessage", mid,
                timestamp, 0);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "hasMoreMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Latest timestamp among the session's rows outside states 0 and 1; getLastMsg can then look
     * up the row at that timestamp.
     */
    public static long getMaxTimestamp(String sessionId) {
        long timestamp = 0L;
        String sql = String.format(
                "SELECT max(timestamp) FROM %s WHERE sessionId = ? AND state <> %d " +
                        "AND state <> %d",
                "chatMessage", 0,
                1);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                timestamp = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMaxTimestamp err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return timestamp;
    }

    /**
     * Returns a row of the session with exactly this timestamp, with no state filter. With no
     * ORDER BY, which row is read when several share the timestamp depends on the database's row
     * order.
     */
    public static ChatMessage getLastMsg(String sessionId, long timestamp) {
        ChatMessage msg = null;
        String sql = String.format(
                "SELECT %s FROM %s WHERE sessionId = ? AND timestamp = %d",
                MESSAGE_COLUMNS, "chatMessage", timestamp);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = readMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getLastMsg err->", e);
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Returns the first row of the session in state 1, the state deleteDraftMsg removes and the
     * paging queries leave out; null when none.
     */
    public static ChatMessage getDraftMsg(String sessionId) {
        ChatMessage msg = null;
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = ? AND state = %d",
                MESSAGE_COLUMNS, "chatMessage", 1);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = readMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getDraftMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Overwrites timestamp on the row with this msgId, which changes its place in every
     * timestamp-ordered query here.
     */
    public static void updateMsgTime(String msgId, long time) {
        String query = String.format("UPDATE %s SET timestamp = %d WHERE msgId = ?",
                "chatMessage", time);
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{msgId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgTime: ", e);
        }
    }

    /**
     * Deletes every row carrying this msgId.
     */
    public static void deleteMsg(String msgId) {
        String query = String.format("DELETE FROM %s WHERE msgId = ?", "chatMessage");
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{msgId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "deleteMsg: ", e);
        }
    }

    /**
     * Deletes the session's state-1 rows, the ones getDraftMsg reads.
     */
    public static void deleteDraftMsg(String sessionId) {
        String query = String.format("DELETE FROM %s WHERE sessionId = ? AND state = %d",
                "chatMessage", 1);
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{sessionId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "deleteDraftMsg: ", e);
        }
    }

    /**
     * Deletes all rows of the session except those in state 1, so the row getDraftMsg reads
     * survives.
     */
    public static void deleteAllMsg(String sessionId) {
        String query = String.format("DELETE FROM %s WHERE sessionId = ? AND state <> %d",
                "chatMessage", 1);
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{sessionId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "deleteAllMsg: ", e);
        }
    }

    /**
     * Sets state to 2, msgType to 10 and msg to the given text in one statement, doubling single
     * quotes as updateMsgContent does. Rows in state 0 are skipped, and getAllImageMsgs leaves
     * state-2 rows out.
     */
    public static void updateMsgRevoke(String msgId, String revokeContent) {
        String query = String.format(
                "UPDATE %s SET state = %d, msgType = %d, msg = '%s' " +
                        "WHERE msgId = ? AND state <> %d", "chatMessage",
                2, 10, revokeContent == null ? null : revokeContent.replace("'", "''"),
                0);

        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{msgId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgRevoke: ", e);
        }
    }

    /**
     * Sets readState to 2 on the row matching both sessionId and msgId, both bound as parameters.
     */
    public static void updateMsgReadState(String sessionId, String msgId) {
        String query = String.format("UPDATE %s SET readState = %d WHERE sessionId = ?" +
                " AND msgId = ?", "chatMessage", 2);

        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{sessionId, msgId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgReadState: ", e);
        }
    }

    /**
     * Applies the same readState update as updateMsgReadState to each msgId inside one
     * transaction. It returns early on a null or empty list or a null database. execSQL runs
     * directly here, so the first failing statement jumps to the catch, setTransactionSuccessful
     * is skipped and endTransaction rolls back the whole batch.
     */
    public static void updateMsgsReadState(String sessionId, ArrayList<String> msgIds) {
        if (msgIds == null || msgIds.isEmpty()) {
            return;
        }

        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            for (String msgId : msgIds) {
                String query = String.format("UPDATE %s SET readState = %d WHERE sessionId = ?"
                        + " AND msgId = ?", "chatMessage", 2);
                db.execSQL(query, new Object[]{sessionId, msgId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgReadState: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets expire to 1 on every row of the session with the given msgType, not on a single
     * message.
     */
    public static void updateEvaluateExpire(String sessionId, int msgType) {
        String query = String.format("UPDATE %s SET expire = 1 WHERE sessionId = ? " +
                        "AND msgType = %d", "chatMessage", msgType);
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{sessionId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateEvaluateExpire: ", e);
        }
    }

    /**
     * Writes the tState column, which is separate from state, so the state filters used elsewhere
     * are not affected.
     */
    public static void updateMsgTransferState(String msgId, int state) {
        String query = String.format("UPDATE %s SET tState = %d WHERE msgId = ?",
                "chatMessage", state);

        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query, new Object[]{msgId});
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateMsgTransferState: ", e);
        }
    }

    /**
     * Returns the session's rows whose msgType equals either code built by
     * MessageTypeUtil.compose, excluding states 0 and 2, oldest first. Returns null when none
     * match.
     */
    public static ArrayList<ChatMessage> getAllImageMsgs(String sessionId) {
        ArrayList<ChatMessage> msges = null;
        int msgType1 = MessageTypeUtil.compose(2, 1);
        int msgType2 = MessageTypeUtil.compose(2, 2);

        String sql = String.format(
                "SELECT %s FROM %s WHERE sessionId = ? AND (msgType = %d OR msgType = %d) AND "
                        + "state <> %d AND state <> %d ORDER BY timestamp asc",
                MESSAGE_COLUMNS, "chatMessage", msgType1,msgType2, 0,
                2);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                msges = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ChatMessage msg = readMsgFromCursor(cursor);
                    msges.add(msg);
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getAllImageMsgs: ", e);
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msges;
    }

    /**
     * Reads the current cursor row into a new ChatMessage in MESSAGE_COLUMNS order, advancing
     * index once per column. The cursor must be positioned on a row from a query that selected
     * MESSAGE_COLUMNS, or fields are filled from the wrong columns.
     */
    private static ChatMessage readMsgFromCursor(Cursor cursor) {
        ChatMessage chatMsg = new ChatMessage();
        int index = 0;
        chatMsg.id = cursor.getLong(index++);
        chatMsg.msgId = cursor.getString(index++);
        chatMsg.msgType = cursor.getInt(index++);
        chatMsg.mid = cursor.getLong(index++);
        chatMsg.sessionId = cursor.getString(index++);
        chatMsg.msg = cursor.getString(index++);
        chatMsg.timestamp = cursor.getLong(index++);
        chatMsg.sentTimestamp = cursor.getLong(index++);
        chatMsg.gid = cursor.getString(index++);
        chatMsg.sender = cursor.getString(index++);
        chatMsg.senderApp = cursor.getString(index++);
        chatMsg.receiver = cursor.getString(index++);
        chatMsg.receiverApp = cursor.getString(index++);
        chatMsg.ext = cursor.getString(index++);
        chatMsg.expire = cursor.getInt(index++);
        chatMsg.readTime = cursor.getLong(index++);
        chatMsg.tState = cursor.getInt(index++);
        chatMsg.state = cursor.getInt(index++);
        chatMsg.readState = cursor.getInt(index++);
        chatMsg.search = cursor.getString(index++);
        chatMsg.type = cursor.getInt(index++);
        chatMsg.venderId = cursor.getString(index++);
        chatMsg.entry = cursor.getString(index++);
        chatMsg.groupId = cursor.getString(index++);
        chatMsg.param = cursor.getString(index++);

        chatMsg.chatinfo = cursor.getString(index++);
        chatMsg.keyWordPrompt = cursor.getString(index++);
        chatMsg.urlPromptMap = cursor.getString(index++);
        chatMsg.contentTranslate = cursor.getString(index++);
        chatMsg.actionCode = cursor.getString(index++);
        return chatMsg;
    }

    /**
     * Returns the session's latest row with nonzero mid and timestamp strictly below the given
     * one, picked by descending order with LIMIT 1; null when none.
     */
    public static ChatMessage getMsgBeforeTimestamp(String sessionId, long timestamp) {
        ChatMessage msg = null;
        Cursor cursor = null;
        String query;
        try {
            query = String.format("SELECT %s FROM %s WHERE sessionId = ? AND mid <> 0 AND timestamp < %d ORDER BY timestamp desc LIMIT 1",
                    MESSAGE_COLUMNS, "chatMessage", timestamp);
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(query, new String[]{sessionId});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = readMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Returns the session's earliest row with nonzero mid and timestamp strictly above the given
     * one, picked by ascending order with LIMIT 1; null when none.
     */
    public static ChatMessage getMsgAfterTimestamp(String sessionId, long timestamp) {
        ChatMessage msg = null;
        Cursor cursor = null;
        String query;
        try {
            query = String.format("SELECT %s FROM %s WHERE sessionId = ? AND mid <> 0 AND timestamp > %d ORDER BY timestamp asc LIMIT 1",
                    MESSAGE_COLUMNS, "chatMessage", timestamp);
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(query, new String[]{sessionId});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                msg = readMsgFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Returns all rows in state 3 across every session, or null when there are none.
     */
    public static List<ChatMessage> getPendingMsgs() {
        List<ChatMessage> msgs = null;
        Cursor cursor = null;
        String query;
        try {
            query = String.format("SELECT %s FROM %s WHERE state = %d", MESSAGE_COLUMNS, "chatMessage", 3);
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                msgs = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ChatMessage msg = readMsgFromCursor(cursor);
                    msgs.add(msg);
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msgs;
    }

    /**
     * Moves every state-6 row in all sessions to 7. SQLite accepts == as equality, and no
     * arguments are bound because the statement has no placeholders.
     */
    public static void updateAllMessageRead() {
        String query = String.format("UPDATE %s SET state = %d WHERE state == %d",
                "chatMessage", 7, 6);
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            db.execSQL(query);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "updateAllMessageRead: ", e);
        }
    }

}
