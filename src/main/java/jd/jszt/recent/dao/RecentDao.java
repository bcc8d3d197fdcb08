/*
 * Reads and writes rows of the recent table, looking each row up by sessionId. Every statement
 * goes through ConversationDatabaseHelper.getDatabase(). Reads select the fixed COLUMNS list and
 * readRecent maps each row back by column position. Writes either fill ContentValues or format
 * numbers into the SQL and bind text through executeSql. The batch helpers open a transaction and
 * call the matching single-row method once per item, and errors are logged and swallowed, so
 * callers get -1, null, 0 or an unchanged row instead of an exception.
 */
package jd.jszt.recent.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.common.log.Logger;
import jd.jszt.recent.common.flags.ContactFlags;
import jd.jszt.recent.data.model.RecentEntry;

/**
 * 会话相关的数据库操作
 */


public final class RecentDao {

    private static final String TAG = "RecentDaoImpl";

    //会话对象属性
    private static final String COLUMNS = "id, sessionId, tPin, tApp, type, name, avatar, msgId, "
            + "draft, mid, maxReadMid, lastMid, timestamp, sortTimestamp, opt, unreadCount, content, "
            + "state, mediaState, venderId ";

    /**
     * 保存会话
     */
    public static long saveRecent(RecentEntry entry) {
        // Stays -1 whenever the insert throws, which includes getDatabase returning null, because
        // the NullPointerException is caught below.
        long rowId = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("sessionId", entry.sessionId);
            contentValues.put("tPin", entry.tPin);
            contentValues.put("tApp", entry.tApp);
            contentValues.put("type", entry.type);
            contentValues.put("name", entry.name);
            contentValues.put("avatar", entry.avatar);
            contentValues.put("msgId", entry.msgId);
            contentValues.put("draft", entry.draft);
            contentValues.put("mid", entry.mid);
            contentValues.put("maxReadMid", entry.maxReadMid);
            contentValues.put("lastMid", entry.lastMid);
            contentValues.put("timestamp", entry.timestamp);
            contentValues.put("sortTimestamp", entry.sortTimestamp);
            contentValues.put("opt", entry.opt);
            contentValues.put("unreadCount", entry.unreadCount);
            contentValues.put("content", entry.content);
            contentValues.put("state", entry.state);
            contentValues.put("mediaState", entry.mediaState);
            // venderId is written only here; updateRecentItem never rewrites it.
            contentValues.put("venderId", entry.venderId);
            //预留字段
            contentValues.put("reserve1", entry.reserve1);
            // The reserve columns are stored but are not in COLUMNS, so rows read back never carry
            // them.
            contentValues.put("reserve2", entry.reserve2);
            contentValues.put("reserve3", entry.reserve3);

            // Every column except id comes from the entry, so id is left for the table to assign
            // and is returned as rowId.
            rowId = ConversationDatabaseHelper.getDatabase().insert("recent", null, contentValues);
        } catch (Exception e) {
            Logger.error(TAG, "saveRecent: ", e);
        }
        return rowId;
    }

    /**
     * 批量保存会话
     */
    private static void saveRecents(Collection<RecentEntry> entries) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            Iterator<RecentEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                RecentEntry entry = iterator.next();
                // saveRecent catches its own exceptions, so a failing row does not reach the catch
                // below; the loop goes on and the transaction is still marked successful.
                saveRecent(entry);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, "saveRecent: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 遍历会话数据表，获取全量数据
     *
     * @return 返回会话集合
     */
    public static List<RecentEntry> getAllRecent() {
        // Returns null, not an empty list, when the table has no rows or the query fails.
        List<RecentEntry> entries = null;
        String query = String.format("SELECT %s FROM %s", COLUMNS, "recent");
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                entries = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // Each row is mapped by position, so this depends on COLUMNS and readRecent
                    // listing columns in the same order.
                    entries.add(readRecent(cursor));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getAllRecent: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    /**
     * 通过sessionId 获取会话
     */
    public static RecentEntry getRecent(String sessionId) {
        RecentEntry entry = null;
        // sessionId is bound as a parameter rather than formatted into the SQL.
        String query = String.format("SELECT %s FROM %s WHERE sessionId = ?", COLUMNS, "recent");
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(query, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read; any further rows with the same sessionId
                // are ignored.
                cursor.moveToNext();
                entry = readRecent(cursor);
            }
        } catch (Exception e) {
            Logger.error(TAG, "getRecent: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * 获取会话集合
     *
     * @param sessionIds 会话的key的集合
     */
    public static ArrayList<RecentEntry> getRecents(Collection<String> sessionIds) {
        // Null input, empty input and a missing database give null, while ids that match nothing
        // give an empty list.
        if (sessionIds == null || sessionIds.isEmpty()) {
            return null;
        }
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return null;
        }
        ArrayList<RecentEntry> entries = new ArrayList<>();
        try {
            db.beginTransaction();
            Iterator<String> iterator = sessionIds.iterator();
            while (iterator.hasNext()) {
                // getRecent returns null both for an unknown id and for a failed query, so both
                // cases are skipped here.
                RecentEntry entry = getRecent(iterator.next());
                if (entry != null) {
                    entries.add(entry);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, "getRecent: ", e);
        } finally {
            db.endTransaction();
        }

        return entries;
    }

    /**
     * 只更新会话对象的 lastMid 和 maxReadMid 字段
     *
     * @param lastMid    会话下最新一条消息id
     * @param maxReadMid 会话下最大已读消息id
     */
    public static void updateRecentBySync(String sessionId, long lastMid, long maxReadMid) {
        // The two ids are formatted in with %d and only sessionId is bound; for example lastMid
        // 120 and maxReadMid 100 give "UPDATE recent SET lastMid = 120, maxReadMid = 100 WHERE
        // sessionId = ?".
        String sqlStr = String.format("UPDATE %s SET lastMid = %d, maxReadMid = %d WHERE sessionId = ?",
                "recent", lastMid, maxReadMid);
        executeSql(sqlStr, "updateRecentBySync", sessionId);
    }

    /**
     * 批量更新会话的 lastMid 和 maxReadMid
     */
    private static void updateRecentsBySync(Collection<RecentEntry> recents) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            Iterator<RecentEntry> iterator = recents.iterator();
            while(iterator.hasNext()){
                RecentEntry entry = iterator.next();
                // Each entry contributes only sessionId, lastMid and maxReadMid; its other fields
                // are not written.
                updateRecentBySync(entry.sessionId, entry.lastMid, entry.maxReadMid);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, "updateRecentBySync: ", e);
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 更新会话对象的字段
     */
    public static void updateRecentItem(String sessionId, String tPin, String tApp, int type,
                                        String name, String avatar, String msgId, String draft,
                                        long mid, long maxReadMid, long lastMid, long timestamp,
                                        long sortTimestamp, int opt, int unreadCount,
                                        String content, int state, int mediaState) {

        // Numeric columns are formatted straight into the SQL, e.g. type 1 and mid 5 give "type =
        // 1,  mid = 5, ". The trailing comma after mediaState lets the text assignments below be
        // appended directly.
        String sqlStr = String.format("UPDATE %s SET " +
                        "type = %d,  "
                        + "mid = %d, "
                        + "maxReadMid = %d,"
                        + "lastMid = %d, "
                        + "timestamp = %d, "
                        + "sortTimestamp = %d, "
                        + "opt = %d,"
                        + "unreadCount = %d, "
                        + "state = %d, "
                        + "mediaState = %d,",
                "recent", type, mid, maxReadMid, lastMid, timestamp, sortTimestamp, opt, unreadCount, state, mediaState);

        // 文本字段通过参数绑定写入，空值写入 NULL
        sqlStr = sqlStr + "tPin = ?,";
        // The seven text placeholders appended here must stay in the same order as the seven
        // emptyToNull arguments passed to executeSql.
        sqlStr = sqlStr + "tApp = ?,";
        sqlStr = sqlStr + "name = ?,";
        sqlStr = sqlStr + "avatar = ?,";
        sqlStr = sqlStr + "msgId = ?,";
        sqlStr = sqlStr + "draft = ?,";
        sqlStr = sqlStr + "content = ?";
        // The WHERE placeholder comes last, so sessionId must be the last bind argument.
        sqlStr = sqlStr + " WHERE sessionId = ?";
        // Empty strings are bound as NULL, so readRecent later returns null for them instead of
        // "". id, sessionId and venderId are not changed by this update.
        executeSql(sqlStr, "updateRecentItem", emptyToNull(tPin), emptyToNull(tApp), emptyToNull(name),
                emptyToNull(avatar), emptyToNull(msgId), emptyToNull(draft), emptyToNull(content), sessionId);
    }

    /**
     * 更新会话的状态属性
     */
    public static void updateRecentState(String sessionId, String msgId, int state) {
        // The row changes only when both sessionId and its stored msgId match, so a msgId that
        // differs from the row's leaves state as it was.
        String sqlStr = String.format("UPDATE %s SET state = %d WHERE sessionId = ? AND msgId = ?",
                "recent", state);
        executeSql(sqlStr, "updateRecentState", sessionId, msgId);
    }

    /**
     * 更新会话的操作属性
     */
    public static void updateRecentOpt(String sessionId, int opt) {
        String sqlStr = String.format("UPDATE %s SET opt = %d WHERE sessionId = ?", "recent", opt);
        executeSql(sqlStr, "updateRecentOpt", sessionId);
    }

    /**
     * 批量更新会话的操作属性
     */
    private static void updateRecentsOpt(ArrayMap<String, Integer> optArray) {
        // Null or empty maps return before a transaction is opened.
        if (optArray == null || optArray.isEmpty()) {
            return;
        }
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            Set<Map.Entry<String, Integer>> entries = optArray.entrySet();
            db.beginTransaction();
            Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                // A null Integer value throws on unboxing to int; the exception is caught below,
                // so setTransactionSuccessful is not reached.
                updateRecentOpt(entry.getKey(), entry.getValue());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, "updateRecentOpt: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新最大已读mid
     */
    public static void updateRecentMaxReadMid(String sessionId, long maxReadMid) {
        String sqlStr = String.format("UPDATE %s SET maxReadMid = %d WHERE sessionId = ?",
                "recent", maxReadMid);
        executeSql(sqlStr, "updateRecentMaxtMid", sessionId);
    }

    /**
     * 删除某个会话
     */
    public static void deleteRecent(String sessionId) {
        // Removes every row with this sessionId, not only the first.
        String sqlStr = String.format("DELETE FROM %s WHERE sessionId = ?", "recent");
        executeSql(sqlStr, "deleteRecent", sessionId);
    }

    /**
     * 批量删除会话
     */
    private static void deleteRecents(ArrayList<String> sessionList) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            Iterator<String> iterator = sessionList.iterator();
            while (iterator.hasNext()) {
                String sessionId = iterator.next();
                // deleteRecent logs and swallows its own failures, so one failed delete does not
                // stop the loop.
                deleteRecent(sessionId);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, "deleteRecent: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清除会话草稿
     */
    public static void removeRecentDraft(String sessionId) {
        // Sets the column to NULL rather than an empty string, so a read afterwards returns a null
        // draft.
        String sqlStr = String.format("UPDATE %s SET draft = NULL WHERE sessionId = ?", "recent");
        executeSql(sqlStr, "removeRecentDraft", sessionId);
    }

    /**
     * 更新会话的名称和头像
     */
    public static void updateRecentInfo(String sessionId, String name, String avatar) {
        String sql = null;
        Object[] args = null;
        // Only non-empty values are written: name "A" with avatar "" produces "UPDATE recent SET
        // name = ? WHERE sessionId = ?" with args {"A", sessionId}.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(avatar)) {
            sql = String.format("UPDATE %s SET name = ?, avatar = ? WHERE sessionId = ?",
                    "recent");
            args = new Object[]{name, avatar, sessionId};
        } else if (!TextUtils.isEmpty(name)) {
            sql = String.format("UPDATE %s SET name = ? WHERE sessionId = ?",
                    "recent");
            args = new Object[]{name, sessionId};
        } else if (!TextUtils.isEmpty(avatar)) {
            sql = String.format("UPDATE %s SET  avatar = ? WHERE sessionId = ?",
                    "recent");
            args = new Object[]{avatar, sessionId};
        }

        // When both name and avatar are empty, sql stays null and no statement runs.
        if (!TextUtils.isEmpty(sql)) {
            executeSql(sql, "updateRecentInfo", args);
        }
    }

    /**
     * 更新某个会话的未读消息数
     */
    public static void updateRecentUnreadCount(String sessionId, int count) {
        String sqlStr = String.format("UPDATE %s SET unreadCount = %d WHERE sessionId = ?", "recent", count);
        executeSql(sqlStr, "updateRecentUnReadCount", sessionId);
    }

    /**
     * 批量更新未读消息数量
     */
    public static void updateRecentsUnreadCount(ArrayMap<String, Integer> countArray) {
        // There is no empty-map check here; an empty map opens and commits a transaction that runs
        // no updates.
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            Set<Map.Entry<String, Integer>> entries = countArray.entrySet();
            db.beginTransaction();
            Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                // The Integer value is unboxed into the int count parameter of
                // updateRecentUnreadCount.
                updateRecentUnreadCount(entry.getKey(), entry.getValue());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, "updateRecentUnReadCount: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 所有会话已读
     */
    public static void setAllSessionRead() {
        // There is no WHERE clause, so every row, including those flagged OPT_IGNORE_UNREAD, is
        // reset to 0.
        String sqlStr = String.format("UPDATE %s SET unreadCount = 0", "recent");
        executeSql(sqlStr, "setAllSessionRead");
    }

    /**
     * 获取未读消息总数，不统计带有 OPT_IGNORE_UNREAD 标记的会话
     */
    public static int getUnreadCount() {
        int count = 0;
        // SQLite applies & before =, so a row is counted only when its opt shares no bit with
        // ContactFlags.OPT_IGNORE_UNREAD.
        String query = String.format("SELECT sum(unreadCount) as sum FROM %s WHERE opt & %d = 0", "recent", ContactFlags.OPT_IGNORE_UNREAD);
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(query, null);
            // An aggregate query without GROUP BY always yields exactly one row, so this branch is
            // taken whenever the query itself succeeds.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            // On failure, count keeps its starting value of 0.
            Logger.error(TAG, "getRecent: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * bindArgs fill the ? placeholders in order; a statement with none is called with an empty
     * array. Any failure, including a null database, is logged under methodTag and swallowed.
     */
    private static void executeSql(String sql, String methodTag, Object... bindArgs) {
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, bindArgs);
        } catch (Exception e) {
            Logger.error(TAG, methodTag + ": ", e);
        }
    }

    // 空字符串按 NULL 写入
    private static String emptyToNull(String value) {
        // Both null and "" become null, so either one is stored as SQL NULL.
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * 从游标中获取会话
     */
    private static RecentEntry readRecent(Cursor cursor) {
        // Indices 0 to 19 follow the order of COLUMNS, so adding or moving a column means changing
        // both places together.
        RecentEntry entry = new RecentEntry();
        // id is the only field filled here that saveRecent never writes itself.
        entry.id = cursor.getLong(0);
        entry.sessionId = cursor.getString(1);
        entry.tPin = cursor.getString(2);
        entry.tApp = cursor.getString(3);
        entry.type = cursor.getInt(4);
        entry.name = cursor.getString(5);
        entry.avatar = cursor.getString(6);
        entry.msgId = cursor.getString(7);
        entry.draft = cursor.getString(8);
        entry.mid = cursor.getLong(9);
        entry.maxReadMid = cursor.getLong(10);
        entry.lastMid = cursor.getLong(11);
        entry.timestamp = cursor.getLong(12);
        entry.sortTimestamp = cursor.getLong(13);
        entry.opt = cursor.getInt(14);
        entry.unreadCount = cursor.getInt(15);
        entry.content = cursor.getString(16);
        entry.state = cursor.getInt(17);
        entry.mediaState = cursor.getInt(18);
        // venderId is read as a string at the last index, 19, matching its place at the end of
        // COLUMNS.
        entry.venderId = cursor.getString(19);
        return entry;
    }

}
