/*
 * Stores and reads rows of the emojitab table on the database from ConversationDatabaseHelper:
 * insert, delete, update, single and full selects, and an existence check keyed by tabId. Selects
 * use the columns string and cursorToEmojiTab, which reads by position, so the two must keep the
 * same order. Updates bind values in placeholder order, while deletes and selects format tabId
 * into the SQL text. Each database method catches its own exceptions, logs a warning, and returns
 * -1, null, false or nothing.
 */
package jd.jszt.chatmodel.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.db.entity.EmojiTabBean;
import jd.jszt.common.log.Logger;

public final class EmojiTabDaoImpl {
    private static final String TAG = "EmojiTabDaoImpl";

    /**
     * Select list shared by queryEmojiTab and queryAllEmojiTabs; cursorToEmojiTab maps positions 0
     * to 7 in this order.
     */
    private static String columns = "tabId, version, imgUrl, tabUrl, zipUrl, name, md5, descr";

    /**
     * 插入记录
     */
    public static long insertEmojiTab(EmojiTabBean emojiTab) {
        // Starts at -1, which is returned when building the values or the insert throws, matching
        // what EmojiTabDao treats as failure.
        long rowId = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("tabId", emojiTab.tabId);
            values.put("version", emojiTab.version);
            values.put("imgUrl", emojiTab.imgUrl);
            values.put("tabUrl", emojiTab.tabUrl);
            values.put("zipUrl", emojiTab.zipUrl);
            values.put("name", emojiTab.name);
            values.put("md5", emojiTab.md5);
            values.put("descr", emojiTab.descr);

            // Reserve fields are stored on insert but are neither changed by updateTab nor
            // included in columns, so reads leave them unset.
            values.put("reserve1", emojiTab.reserve1);
            values.put("reserve2", emojiTab.reserve2);
            values.put("reserve3", emojiTab.reserve3);
            rowId = ConversationDatabaseHelper.getDatabase().insert("emojitab", null, values);
        } catch (Exception e) {
            Logger.warn(TAG, "saveEmojiTab: ", e);
        }
        return rowId;
    }

    /**
     * 删除表情标签
     * @param tabId 标签id
     */
    public static void deleteEmojiTab(int tabId) {
        // tabId is formatted into the statement as quoted text, and a failure is only logged, so
        // callers get no signal when nothing was deleted.
        String sql = String.format("DELETE FROM %s WHERE tabId = '%s'",
                "emojitab", tabId);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            Logger.warn(TAG, "deleteTab: ", e);
        }
    }
    /**
     * 更新标签的版本号
     */
    private static void updateTabVersion(int tabId, String tabVersion) {
        // Only the version column changes; the table name is formatted in, and both values are
        // bound in placeholder order, version then tabId.
        String sql = String.format("UPDATE %s SET version = ? WHERE tabId = ?",
                "emojitab");
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{tabVersion, tabId});
        } catch (Exception e) {
            Logger.warn(TAG, "updateTabVersion: ", e);
        }
    }

    public static void updateTab(EmojiTabBean tab) {
        String sql = String.format("UPDATE %s SET version = ?, imgUrl = ?, tabUrl = ?, zipUrl = ?, name = ?, md5 = ?, descr = ? WHERE tabId = ?",
                "emojitab");
        try {
            // The bound array must follow the placeholder order in the statement, with tabId last
            // for the WHERE clause; the row is found by tabId, which is itself left unchanged.
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{
                    tab.version, tab.imgUrl, tab.tabUrl, tab.zipUrl, tab.name, tab.md5, tab.descr, tab.tabId});
        } catch (Exception e) {
            Logger.warn(TAG, "updateTabVersion: ", e);
        }
    }

    /**
     * 根据tabId读标签
     */
    public static EmojiTabBean queryEmojiTab(int tabId) {
        EmojiTabBean emojiTab = null;
        Cursor cursor = null;

        try {
            String sql = String.format("SELECT %s FROM %s WHERE tabId = '%s'", columns, "emojitab", tabId);
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            // Only the first row is read; when no row matches, the result stays null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                emojiTab = cursorToEmojiTab(cursor);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "getEmojiTab: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return emojiTab;

    }
    /**
     * 返回所有emoji标签
     */
    public static ArrayList<EmojiTabBean> queryAllEmojiTabs() {
        ArrayList<EmojiTabBean> emojiTabs = null;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT %s FROM %s", columns, "emojitab");
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            // With no rows the method returns null rather than an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                emojiTabs = new ArrayList<>();
                while (cursor.moveToNext()) {
                    EmojiTabBean emojiTab = cursorToEmojiTab(cursor);
                    emojiTabs.add(emojiTab);
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "getAllEmojiTabs: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return emojiTabs;
    }


    public static boolean existsEmojiTab(int tabId) {
        boolean exist = false;
        // Selects the id column, which is not part of columns, for the given tabId.
        String sql = String.format("SELECT id FROM %s WHERE tabId = '%s'",
                "emojitab", tabId);
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            // Existence is decided by the first matching row's id being positive, not by a row
            // count; for example, a first row with id 7 gives true, and no rows or an exception
            // give false.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                long count = cursor.getLong(0);
                if (count > 0) {
                    exist = true;
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "existEmojiTab err->", e);
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return exist;
    }
    /**
     * 读取EmojiTabBean
     */
    private static EmojiTabBean cursorToEmojiTab(Cursor cursor) {
        EmojiTabBean emojiTab = new EmojiTabBean();

        // Positions follow columns: tabId at 0 is read as an int, then the seven text fields from
        // version to descr at 1 to 7.
        emojiTab.tabId = cursor.getInt(0);
        emojiTab.version = cursor.getString(1);
        emojiTab.imgUrl = cursor.getString(2);
        emojiTab.tabUrl = cursor.getString(3);
        emojiTab.zipUrl = cursor.getString(4);
        emojiTab.name = cursor.getString(5);
        emojiTab.md5 = cursor.getString(6);
        emojiTab.descr = cursor.getString(7);
        return emojiTab;
    }
}
