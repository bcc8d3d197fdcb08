/*
 * Stores and reads rows of the emoji table on the database from ConversationDatabaseHelper: it
 * inserts from an EmojiBean, and deletes or selects by tabId. Each method catches its own errors,
 * logs a warning and returns -1, null or nothing. Reads go through the columns string and
 * cursorToEmoji, which must list fields in the same order.
 */
package jd.jszt.chatmodel.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.db.entity.EmojiBean;
import jd.jszt.common.log.Logger;

public final class EmojiDaoImpl {
    private static final String TAG = "EmojiDaoImpl";

    /**
     * Select list for queryEmojisByTab; cursorToEmoji reads these by position 0 to 5, so any
     * reordering here needs the same change there.
     */
    private static String columns = "tabId, url, path, name, desc, emojiId";

    public static long insertEmoji(EmojiBean emoji) {
        long rowId = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("tabId", emoji.tabId);
            values.put("url", emoji.url);
            values.put("path", emoji.path);
            values.put("name", emoji.name);
            values.put("desc", emoji.desc);
            values.put("emojiId", emoji.emojiId);

            // The reserve fields are written on insert but are not in columns, so beans read back
            // through queryEmojisByTab leave them unset.
            values.put("reserve1", emoji.reserve1);
            values.put("reserve2", emoji.reserve2);
            values.put("reserve3", emoji.reserve3);
            rowId = ConversationDatabaseHelper.getDatabase().insert("emoji", null, values);
        } catch (Exception e) {
            Logger.warn(TAG, "saveEmoji: ", e);
        }
        return rowId;
    }

    /**
     * 删除表情
     *
     * @param tabId 标签id
     */
    public static void deleteEmojisByTab(int tabId) {
        String sql = String.format("DELETE FROM %s WHERE tabId = '%s'",
                "emoji", tabId);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            Logger.warn(TAG, "deleteTab: ", e);
        }
    }

    /**
     * 返回所有表情
     */
    public static ArrayList<EmojiBean> queryEmojisByTab(int tabId) {
        ArrayList<EmojiBean> emojis = null;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT %s FROM %s WHERE tabId = '%s'", columns, "emoji", tabId);
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            // With no matching rows the result stays null rather than an empty list, so callers
            // must check for null.
            if (cursor != null && cursor.getCount() > 0) {
                emojis = new ArrayList<>();
                while (cursor.moveToNext()) {
                    emojis.add(cursorToEmoji(cursor));
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "getAllEmojis: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return emojis;
    }

    private static EmojiBean cursorToEmoji(Cursor cursor) {
        EmojiBean emoji = new EmojiBean();
        // Indexes follow the order in columns, from tabId at 0 to emojiId at 5.
        emoji.tabId = cursor.getLong(0);
        emoji.url = cursor.getString(1);
        emoji.path = cursor.getString(2);
        emoji.name = cursor.getString(3);
        emoji.desc = cursor.getString(4);
        emoji.emojiId = cursor.getLong(5);
        return emoji;
    }
}
