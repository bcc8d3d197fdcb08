/*
 * Keeps the signed-in user's details in a process-wide volatile cache, filled from the local
 * userInfo database. isMyNull checks the cache and, when it is empty, tries one reload before
 * answering. hasUserInfo skips the cache and reads the stored row directly to decide whether
 * usable credentials exist.
 */
package jd.jszt.jimcore.core.userInfo;

import android.text.TextUtils;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDaoWrapper;
import jd.jszt.jimcore.core.userInfo.database.UserInfoEntity;

public final class AccountManager {
    private static final String TAG = "MyAccount";

    /**
     * Replaces the cache only when the database yields a user, so an empty or unreadable table
     * leaves any earlier value in place.
     */
    public static void loadUserInfo() {
        UserInfo userInfo = UserInfoDaoWrapper.getInstance().getUserInfo();
        if (userInfo != null) {
            AccountManager.currentUserInfo = userInfo;
        }
    }

    public static volatile UserInfo currentUserInfo;

    private static UserInfo getCurrentUserInfo(){
        return currentUserInfo;
    }
    /**
     * 非空判断
     */
    public static boolean isMyNull() {
        boolean isMyNull = false;
        UserInfo user = getCurrentUserInfo();

        // An empty cache triggers one reload; an exception there is logged, and the method then
        // answers true.
        if (user == null) {
            isMyNull = true;
            Logger.debug(TAG, "userInfo is null");
            try {
                loadUserInfo();
            } catch (Exception e) {
                Logger.error(TAG, "isMyNull: ", e);
            }
            user = getCurrentUserInfo();
            if (user == null) {
                isMyNull = true;
            } else {
                isMyNull = false;
            }
        }
        return isMyNull;
    }

    /**
     * 检查是否有用户信息(本地数据库)：条件pin不为空,token、aid、cr至少一个不为空
     */
    public static boolean hasUserInfo() {
        Logger.debug(TAG, "hasUserInfo() called");
        boolean hasPin = true;

        UserInfoEntity userInfoEntity = UserInfoDaoWrapper.getInstance().getUserInfoEntity();

        // A row counts only with a non-empty pin plus at least one non-empty token, aid or cr.
        // After removeInfoWithoutPin blanks those three, this returns false even though the pin is
        // kept.
        if (userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.pin)) {
            hasPin = false;
        } else if (TextUtils.isEmpty(userInfoEntity.token) && TextUtils.isEmpty(userInfoEntity.aid) && TextUtils.isEmpty(userInfoEntity.cr)) {
            hasPin = false;
        }
        return hasPin;
    }

    private static UserInfo get() {
        Logger.debug(TAG, "get() called");
        UserInfo userInfo = UserInfoDaoWrapper.getInstance().getUserInfo();
        return userInfo;
    }
}
