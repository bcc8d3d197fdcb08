/*
 * Converts between UserInfo and UserInfoEntity and adds the decisions the raw DAO lacks: whether a
 * save inserts or updates, which row counts as the current user, and how the pin@appId key is
 * built. Every method is static, so the lazily created singleton from getInstance holds no state
 * and only serves as a call target. Each method wraps its DAO call in a catch that logs and
 * swallows exceptions.
 */
package jd.jszt.jimcore.core.userInfo.database;

import android.text.TextUtils;

import java.util.List;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.userInfo.UserInfo;

public class UserInfoDaoWrapper {
    private static final String TAG = "UserInfoDaoWrapper";

    private static volatile UserInfoDaoWrapper instance;

    /**
     * Double-checked locking on the volatile field yields one instance even when several threads
     * make the first call at once.
     */
    public static UserInfoDaoWrapper getInstance(){
        if(instance == null){
            synchronized (UserInfoDaoWrapper.class){
                if(instance == null){
                    instance = new UserInfoDaoWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * myPin is recomputed from pin and appId rather than copied, so any myPin already on the
     * UserInfo is ignored; a null userInfo throws inside the try and is only logged.
     */
    public static void insertUserInfo(UserInfo userInfo) {
        Logger.debug(TAG, "insert() called with: userInfo = [" + userInfo + "]");
        try {
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.pin = userInfo.pin;
            userInfoEntity.appId = userInfo.appId;
            userInfoEntity.aid = userInfo.aid;
            userInfoEntity.token = userInfo.token;
            userInfoEntity.cr = userInfo.cr;
            userInfoEntity.myPin = buildKey(userInfo.pin, userInfo.appId);
            upsertEntity(userInfoEntity);
        } catch (Exception e) {
            Logger.error(TAG, "insert: ", e);
        }
    }

    /**
     * 更新或插入用户信息
     */
    private static void upsertEntity(UserInfoEntity userInfoEntity) {
        try {
            // Existence is checked by exact pin and appId, but the update branch rewrites every
            // row. Example: saving pin A, then pin B, inserts two rows; saving A again finds its
            // row, and the update turns both rows into A.
            UserInfoEntity userInfoEntityInDb = UserInfoDaoImpl.queryUserInfo(userInfoEntity.pin, userInfoEntity.appId);
            if (userInfoEntityInDb == null) {
                UserInfoDaoImpl.insertUserInfo(userInfoEntity);
            } else {
                UserInfoDaoImpl.updateUserInfo(userInfoEntity);
            }
        } catch (Exception e) {
            Logger.error(TAG, "insert: ", e);
        }
    }

    private static void updateEntity(UserInfoEntity userInfoEntity) {
        try {
            UserInfoDaoImpl.updateUserInfo(userInfoEntity);
        } catch (Exception e) {
            Logger.error(TAG, "update: ", e);
        }
    }


    /**
     * Copies only pin, appId and aid, so the update changes the aid of rows matching that pin and
     * appId and leaves token and cr alone.
     */
    private static void updateAidFromUserInfo(UserInfo userInfo) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.pin = userInfo.pin;
        userInfoEntity.appId = userInfo.appId;
        userInfoEntity.aid = userInfo.aid;
        updateAid(userInfoEntity);
    }


    public static void updateAid(UserInfoEntity userInfoEntity) {
        try {
            UserInfoDaoImpl.updateAid(userInfoEntity.pin, userInfoEntity.appId, userInfoEntity.aid);
        } catch (Exception e) {
            Logger.error(TAG, "updateAid: ", e);
        }
    }


    public static UserInfo getUserInfo() {
        UserInfoEntity userInfoEntity = getUserInfoEntity();
        UserInfo userInfo = null;
        // An entity with an empty pin is treated as no user, so this returns null both for an
        // empty table and for a row whose pin is blank.
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.pin)) {
            userInfo = new UserInfo();
            userInfo.pin = userInfoEntity.pin;
            userInfo.appId = userInfoEntity.appId;
            userInfo.aid = userInfoEntity.aid;
            userInfo.token = userInfoEntity.token;
            userInfo.cr = userInfoEntity.cr;
            userInfo.myPin = userInfoEntity.myPin;
        }
        return userInfo;
    }

    public static UserInfoEntity getUserInfoEntity() {
        UserInfoEntity userInfoEntity = null;
        try {
            List<UserInfoEntity> list = UserInfoDaoImpl.queryAllUserInfos();
            // Takes the first row of an unordered query; with several stored rows, which one is
            // chosen depends on SQLite's row order.
            if (list.size() > 0) userInfoEntity = list.get(0);
        } catch (Exception e) {
            Logger.error(TAG, "getUserInfo: ", e);
        }
        return userInfoEntity;
    }

    public static void removeInfoWithoutPin() {
        try {
            UserInfoDaoImpl.removeInfoWithoutPin();
        } catch (Exception e) {
            Logger.error(TAG, "removeInfoWithOutPin: ", e);
        }
    }

    /**
     * Same table-wide delete as UserInfoDaoImpl.deleteUserInfo, logged under that class's tag.
     */
    private static void deleteAll() {
        try {
            UserInfoDatabaseHelper.getDatabase().delete("userInfo", null, null);
        } catch (Exception e) {
            try {
                Logger.error("UserInfoDaoImpl", "deleteUserInfo: ", e);
            } catch (Exception e1) {
                Logger.error(TAG, "deleteUserInfo: ", e1);
            }
        }
    }

    private static String buildKey(String pin, String appId) {
        if (!TextUtils.isEmpty(pin) && !TextUtils.isEmpty(appId)) {
            // Both parts are lowercased, e.g. pin "AbC" and appId "XyZ" give "abc@xyz"; if either
            // is null or empty, the key is null.
            return pin.toLowerCase() + '@' + appId.toLowerCase();
        }
        return null;
    }

    public static void closeDatabase() {
        try {
            UserInfoDatabaseHelper.closeDb();
        } catch (Exception e) {
            Logger.error("UserInfoDaoImpl", "close: ", e);
        }
    }
}
