/*
 * Reads and writes rows of the contactinfo table through the database from
 * ConversationDatabaseHelper, mapping them to ContactInfo objects. Every query selects the columns
 * listed in COLUMNS and hands each row to readFromCursor, which depends on that column order. Each
 * method catches its own exceptions and logs them, so callers get -1 or null instead of a thrown
 * error, and cursors are closed in a finally block. queryByUids runs queryByUid once per uid
 * inside one transaction.
 */
package jd.jszt.contact.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.contact.db.entity.ContactInfo;
import jd.jszt.common.log.Logger;

/**
 * 客户信息dao实现类
 */
public final class ContactInfoDaoImpl {

    private final static String TAG = "ContactInfoDaoImpl";

    public final static String TABLE_NAME = "contactinfo";
    /**
     * Changing this order or adding columns shifts the indexes that readFromCursor reads by, from
     * 0 for id to 5 for contactType.
     */
    private static final String COLUMNS = "id, uid, app, name, avatar, contactType";

    /**
     * 插入数据库
     *
     * @param contactInfo ContactInfo
     * @return 插入的行id，失败为-1
     */
    public static long insert2(ContactInfo contactInfo) {
        long value = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("uid", contactInfo.uid);
            values.put("app", contactInfo.app);
            values.put("name", contactInfo.name);
            values.put("avatar", contactInfo.avatar);
            values.put("contactType", contactInfo.contactType);
            values.put("reserve1", contactInfo.reserve1);
            values.put("reserve2", contactInfo.reserve2);
            values.put("reserve3", contactInfo.reserve3);
            // insert returns the new row id, or -1 when the row can't be inserted; an exception
            // leaves value at its initial -1.
            value = ConversationDatabaseHelper.getDatabase().insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Logger.error(TAG, "saveVenderInfo: ", e);
        }
        return value;
    }

    /**
     * 获取所有的contactInfo
     *
     * @return ArrayList<ContactInfo > contactInfo列表
     */
    public static List<ContactInfo> queryAll() {
        // Stays null when the table is empty or the query fails, so callers get null rather than
        // an empty list.
        ArrayList<ContactInfo> contactInfoList = null;
        Cursor cursor = null;
        String query = String.format("SELECT %s FROM %s", COLUMNS, TABLE_NAME);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                contactInfoList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    contactInfoList.add(readFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getAllInfos err ->", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contactInfoList;
    }

    /**
     * 根据uid获取ContactInfo
     *
     * @param uid uid
     * @return ContactInfo
     */
    public static ContactInfo queryByUid(String uid) {
        ContactInfo contactInfo = null;
        Cursor cursor = null;
        String query = String.format("SELECT %s FROM %s WHERE uid = ?", COLUMNS, TABLE_NAME);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(query, new String[]{uid});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read; any further rows with the same uid are
                // ignored.
                cursor.moveToNext();
                contactInfo = readFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error(TAG, "getVenderInfo err ->", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contactInfo;
    }

    /**
     * 根据一批uid查询这些uid对应的联系人数据
     *
     * @param uids uids
     * @return 联系人列表
     */
    public static ArrayList<Object> queryByUids(Collection<String> uids) {
        // Null or empty input returns null, while input with no stored matches returns an empty
        // list.
        if (uids == null || uids.isEmpty()) {
            return null;
        }
        SQLiteDatabase database = ConversationDatabaseHelper.getDatabase();
        if (database == null) {
            return null;
        }
        ArrayList<Object> result = new ArrayList<>();
        try {
            // The per-uid lookups run between beginTransaction and endTransaction, grouping them
            // into one transaction on this database.
            database.beginTransaction();
            for (String uid : uids) {
                ContactInfo contactInfo = queryByUid(uid);
                // Uids with no row, or whose lookup fails inside queryByUid, are skipped, so the
                // result can be shorter than the input; e.g. three uids with one unknown give two
                // entries.
                if (contactInfo != null) {
                    result.add(contactInfo);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, "getVenderInfo: ", e);
        } finally {
            // endTransaction in finally closes the transaction even after an exception; if
            // setTransactionSuccessful was not reached, the transaction is rolled back.
            database.endTransaction();
        }

        return result;
    }

    /**
     * 根据uid与app查询ContactInfo
     *
     * @param uid uid
     * @param app app
     * @return contactinfo
     */
    public static ContactInfo queryByUidAndApp(String uid, String app) {
        ContactInfo contactInfo = null;
        Cursor cursor = null;
        String query = String.format("SELECT %s FROM %s WHERE uid = ? AND app = ?", COLUMNS, TABLE_NAME);
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(query, new String[]{uid, app});
            if (cursor != null && cursor.getCount() > 0) {
                // Reads only the first row matching both uid and app.
                cursor.moveToNext();
                contactInfo = readFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error(TAG, "getContactInfo err ->", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contactInfo;
    }

    /**
     * 更新ContactInfo
     *
     * @param uid      uid
     * @param name     名称
     * @param avatar   头像
     * @param reserve1 reserve1
     */
    public static void updateInfo(String uid, String name, String avatar, String reserve1) {
        // Matches on uid alone, so every row with that uid is updated whatever its app; app is not
        // part of the condition.
        String sql = String.format("UPDATE %s SET name = ?, avatar = ?, reserve1 = ? WHERE uid = ?",
                TABLE_NAME);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{name, avatar, reserve1, uid});
        } catch (Exception e) {
            Logger.error(TAG, "updateVenderInfo: ", e);
        }
    }

    /**
     * 更新ContactInfo
     *
     * @param uid    uid
     * @param app    app
     * @param name   名称
     * @param avatar 头像
     */
    private static void updateByUidAndApp(String uid, String app, String name, String avatar) {
        // Narrower than updateInfo: only rows with this uid and app are changed, and reserve1 is
        // left as it is.
        String sql = String.format("UPDATE %s SET name = ?, avatar = ? WHERE uid = ? AND app = ?",
                TABLE_NAME);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{name, avatar, uid, app});
        } catch (Exception e) {
            Logger.error(TAG, "updateContactInfo: ", e);
        }
    }


    /**
     * 根据查询结果{@link Cursor}读取{@link ContactInfo}
     *
     * @param cursor cursor
     * @return contactinfo
     */
    private static ContactInfo readFromCursor(Cursor cursor) {
        // Column indexes follow COLUMNS; reserve1 to reserve3 are not selected, so they stay unset
        // on the returned object.
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.id = cursor.getLong(0);
        contactInfo.uid = cursor.getString(1);
        contactInfo.app = cursor.getString(2);
        contactInfo.name = cursor.getString(3);
        contactInfo.avatar = cursor.getString(4);
        contactInfo.contactType = cursor.getInt(5);
        return contactInfo;
    }
}
