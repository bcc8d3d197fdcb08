package jd.jszt.contact.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.contact.db.entity.ContactInfo;
import jd.jszt.common.log.Logger;

/**
 * 客户信息dao
 */
public final class ContactInfoDao {

    static private final String TAG = "ContactInfoDao";

    /**
     * 查询所有{@link ContactInfo}
     *
     * @return contactinfo集合
     */
    public static List<ContactInfo> queryAll() {
        // Errors are swallowed without logging; callers get null both on failure and when the
        // table has no rows.
        try {
            return ContactInfoDaoImpl.queryAll();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 根据uid查询{@link ContactInfo}
     *
     * @param uid uid
     * @return contactinfo
     */
    public static ContactInfo queryByUid(String uid) {
        // Null means no matching row or a failed query; if several rows share the uid, only the
        // first is returned.
        try {
            return ContactInfoDaoImpl.queryByUid(uid);
        } catch (Exception e) {
            Logger.error(TAG, "getVenderInfo: ", e);
        }
        return null;
    }

    /**
     * 根据多个uid查询{@link ContactInfo}
     *
     * @param uids uids
     * @return contactinfo
     */
    public static ArrayList<Object> queryByUids(Collection<String> uids) {
        // Null means null or empty input, no database, or a failure; otherwise the list holds only
        // the uids that were found.
        try {
            return ContactInfoDaoImpl.queryByUids(uids);
        } catch (Exception e) {
            Logger.error(TAG, "getVenderInfo: ", e);
        }
        return null;
    }

    /**
     * 保存ContactInfo
     *
     * @param contactInfo 联系人信息
     */
    private static void save(ContactInfo contactInfo) {
        // The returned row id is discarded and exceptions are ignored, so a failed save goes
        // unnoticed.
        try {
            ContactInfoDaoImpl.insert2(contactInfo);
        } catch (Exception e) {
        }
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
        // Every row with this uid is updated, whatever its app.
        try {
            ContactInfoDaoImpl.updateInfo(uid, name, avatar, reserve1);
        } catch (Exception e) {
        }
    }

    /**
     * 根据uid与app查询ContactInfo
     *
     * @param uid uid
     * @param app app
     * @return contactinfo
     */
    public static ContactInfo queryByUidAndApp(String uid, String app) {
        try {
            return ContactInfoDaoImpl.queryByUidAndApp(uid, app);
        } catch (Exception e) {
        }
        return null;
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
        try {
            // Both uid and app must match, so the same uid stored under another app is left
            // untouched.
            String sql = String.format("UPDATE %s SET name = ?, avatar = ? WHERE uid = ? AND app = ?",
                    ContactInfoDaoImpl.TABLE_NAME);
            try {
                ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{name, avatar, uid, app});
            } catch (Exception e) {
                Logger.error("ContactInfoDaoImpl", "updateContactInfo: ", e);
            }
        } catch (Exception e) {
        }
    }

}
