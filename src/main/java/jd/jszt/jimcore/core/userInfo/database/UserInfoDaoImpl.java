/*
 * Runs the raw operations on the userInfo table opened through UserInfoDatabaseHelper, mapping
 * rows to UserInfoEntity by column name. Each method catches every exception, logs it and returns
 * a neutral value (-1, 0, an empty list or null), so callers cannot tell a failure from an empty
 * table. A helper that has not been created yields a null database, which ends in that same catch.
 * UserInfoDaoWrapper composes these calls, for example a lookup by pin and appId followed by
 * insert or update.
 */
package jd.jszt.jimcore.core.userInfo.database;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.common.log.Logger;

public final class UserInfoDaoImpl {

    private static final String TAG = "UserInfoDaoImpl";

    /**
     * 插入用户信息
     */
    public static long insertUserInfo(UserInfoEntity userInfoEntity) {
        // Starts at -1, which is also what SQLite's insert returns on error, so -1 means no row
        // was added.
        long rowId = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("pin", userInfoEntity.pin);
            cv.put("appId", userInfoEntity.appId);
            cv.put("aid", userInfoEntity.aid);
            cv.put("token", userInfoEntity.token);
            cv.put("cr", userInfoEntity.cr);
            cv.put("myPin", userInfoEntity.myPin);
            // The id column is filled by AUTOINCREMENT, so calling this twice with the same pin
            // and appId stores two rows; the wrapper avoids that by querying first.
            rowId = UserInfoDatabaseHelper.getDatabase().insert("userInfo", null, cv);
        } catch (Exception e) {
            Logger.error(TAG, "insert: ", e);
        }
        return rowId;
    }

    /**
     * 更新用户信息
     */
    public static int updateUserInfo(UserInfoEntity userInfoEntity) {
        // Holds the affected-row count that update returns, or 0 on failure.
        int rowId = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("pin", userInfoEntity.pin);
            cv.put("appId", userInfoEntity.appId);
            cv.put("aid", userInfoEntity.aid);
            cv.put("token", userInfoEntity.token);
            cv.put("cr", userInfoEntity.cr);
            cv.put("myPin", userInfoEntity.myPin);
            // With null where arguments this overwrites every row in the table, not only the one
            // matching the entity's pin and appId; the entity's rowId is not used.
            rowId = UserInfoDatabaseHelper.getDatabase().update("userInfo", cv, null, null);
        } catch (Exception e) {
            Logger.error(TAG, "update: ", e);
        }
        return rowId;
    }

    public static int updateAid(String pin, String appId, String aid) {
        int rowId = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("aid", aid);
            // Only rows whose pin and appId both equal the arguments (case-sensitive under
            // SQLite's default collation) get the new aid; with no match the result is 0.
            String whereCase = "pin=? AND appId=?";
            String[] key = new String[]{pin, appId};
            rowId = UserInfoDatabaseHelper.getDatabase().update("userInfo", cv, whereCase, key);
        } catch (Exception e) {
            Logger.error(TAG, "updateAid: ", e);
        }
        return rowId;
    }

    /**
     * 获取全部的用户信息
     */
    public static List<UserInfoEntity> queryAllUserInfos() {
        Cursor cursor = null;
        List<UserInfoEntity> list = new ArrayList<>();
        try {
            // No ordering is requested, so the list follows whatever order SQLite returns, and the
            // wrapper treats its first element as the current user.
            cursor = UserInfoDatabaseHelper.getDatabase().query(
                    "userInfo",
                    new String[]{"id", "pin", "appId", "aid", "token", "cr", "myPin"},
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // Each row becomes a fresh entity; an exception mid-loop keeps the rows already added,
            // and the finally block still closes the cursor.
            while (cursor.moveToNext()) {
                UserInfoEntity userInfoEntity = new UserInfoEntity();
                userInfoEntity.rowId = cursor.getLong(cursor.getColumnIndex("id"));
                userInfoEntity.pin = cursor.getString(cursor.getColumnIndex("pin"));
                userInfoEntity.appId = cursor.getString(cursor.getColumnIndex("appId"));
                userInfoEntity.aid = cursor.getString(cursor.getColumnIndex("aid"));
                userInfoEntity.token = cursor.getString(cursor.getColumnIndex("token"));
                userInfoEntity.cr = cursor.getString(cursor.getColumnIndex("cr"));
                userInfoEntity.myPin = cursor.getString(cursor.getColumnIndex("myPin"));
                list.add(userInfoEntity);
            }
        } catch (Exception e) {
            Logger.error(TAG, "getUserInfo: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据pin和appId获取用户信息
     */
    public static UserInfoEntity queryUserInfo(String pin, String appId) {
        UserInfoEntity userInfoEntity = null;
        Cursor cursor = null;
        try {
            String whereCase = "pin=? and appId=?";
            String[]  key= new String[]{pin,appId};
            cursor = UserInfoDatabaseHelper.getDatabase().query(
                    "userInfo",
                    new String[]{"id", "pin", "appId", "aid", "token", "cr", "myPin"},
                    whereCase,
                    key,
                    null,
                    null,
                    null
            );
            // Only the first matching row is read; if several rows share this pin and appId, the
            // rest are ignored.
            if (cursor != null && cursor.moveToNext()) {
                userInfoEntity = new UserInfoEntity();
                userInfoEntity.rowId = cursor.getLong(cursor.getColumnIndex("id"));
                userInfoEntity.pin = cursor.getString(cursor.getColumnIndex("pin"));
                userInfoEntity.appId = cursor.getString(cursor.getColumnIndex("appId"));
                userInfoEntity.aid = cursor.getString(cursor.getColumnIndex("aid"));
                userInfoEntity.token = cursor.getString(cursor.getColumnIndex("token"));
                userInfoEntity.cr = cursor.getString(cursor.getColumnIndex("cr"));
                userInfoEntity.myPin = cursor.getString(cursor.getColumnIndex("myPin"));
            }
        } catch (Exception e) {
            Logger.error(TAG, "getUserInfo: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfoEntity;
    }

    /**
     * Blanks token, aid and cr to empty strings on every row while keeping pin, appId and myPin,
     * so the pin stays readable but AccountManager.hasUserInfo then reports false.
     */
    public static int removeInfoWithoutPin() {
        int rowId = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("token", "");
            cv.put("aid", "");
            cv.put("cr", "");
            rowId = UserInfoDatabaseHelper.getDatabase().update("userInfo", cv, null, null);
        } catch (Exception e) {
            Logger.error(TAG, "removeInfoWithOutPin: ", e);
        }
        return rowId;
    }

    /**
     * Deletes every row; the catch keeps a missing database from throwing to the caller.
     */
    private static void deleteUserInfo() {
        try {
           UserInfoDatabaseHelper.getDatabase().delete("userInfo", null, null);
        } catch (Exception e) {
            Logger.error(TAG, "deleteUserInfo: ", e);
        }
    }

    /**
     * Delegates to the helper's closeDb, after which getDatabase returns null until the helper is
     * created again.
     */
    private static void closeDatabase(){
        try {
            UserInfoDatabaseHelper.closeDb();
        } catch (Exception e) {
            Logger.error(TAG, "close: ", e);
        }
    }
}
