/*
 * Reads the current user's account fields from AccountManager.currentUserInfo through one getter
 * per field. Every getter first checks AccountManager.isMyNull(). When that is true, it logs the
 * caller's stack trace and returns an empty string without reading currentUserInfo. Otherwise it
 * logs when the field is empty and still returns the raw value, which may be null or empty. A
 * volatile string cache is kept alongside, written and read only through its own setter, getter
 * and clearer.
 */
package jd.jszt.jimcorewrapper.account;

import android.text.TextUtils;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.userInfo.AccountManager;

public class AccountInfo {

    public static final String TAG = "a";

    private static volatile boolean sOwnerChecked = false;

    /**
     * Volatile, so a value written by setCached on one thread is seen by getCached on another.
     * clearCached resets it to null.
     */
    private static volatile String sCached = null;
    public static volatile boolean sAccountReady = false;

    private static void clearSession() {
        AccountManager.loadUserInfo();
    }

    /**
     * Returns AccountManager.isMyNull() unchanged. Every getter below bails out with "" when it is
     * true.
     */
    private static boolean isSessionValid() {
        return AccountManager.isMyNull();
    }


    public static String getPin() {
        if (isSessionValid()) {
            // The stack trace built from a new Throwable records who asked for the pin while the
            // account was unset.
            Logger.log(TAG, "owner----- " + Logger.getStackTrace(new Throwable()));
            return "";
        }

        if (TextUtils.isEmpty(AccountManager.currentUserInfo.pin)) {
            Logger.log(TAG, "mMy.pin is null");
        }
        // Not replaced by a default. Callers must handle null or "" here, even though the empty
        // case was logged.
        return AccountManager.currentUserInfo.pin;
    }

    public static String getAid() {
        if (isSessionValid()) {
            Logger.log(TAG, "aid----- " + Logger.getStackTrace(new Throwable()));
            return "";
        }

        if (TextUtils.isEmpty(AccountManager.currentUserInfo.aid)) {
            Logger.log(TAG, "mMy.aid is null");
        }
        return AccountManager.currentUserInfo.aid;
    }

    public static String getAppId() {
        if (isSessionValid()) {
            Logger.log(TAG, "appId----- " + Logger.getStackTrace(new Throwable()));
            return "";
        }
        if (TextUtils.isEmpty(AccountManager.currentUserInfo.appId)) {
            Logger.log(TAG, "mMy.appId is null");
        }
        return AccountManager.currentUserInfo.appId;
    }

    public static String getMyPin() {
        if (isSessionValid()) {
            Logger.log(TAG, "myPin----- " + Logger.getStackTrace(new Throwable()));
            return "";
        }
        if (TextUtils.isEmpty(AccountManager.currentUserInfo.myPin)) {
            Logger.log(TAG, "mMy.myPin is null");
        }
        return AccountManager.currentUserInfo.myPin;
    }


    public static String getToken() {
        if (isSessionValid()) {
            Logger.log(TAG, "token----- " + Logger.getStackTrace(new Throwable()));
            return "";
        }
        if (TextUtils.isEmpty(AccountManager.currentUserInfo.token)) {
            Logger.log(TAG, "mMy.token is null");
        }
        return AccountManager.currentUserInfo.token;
    }

    public static String getCr() {
        if (isSessionValid()) {
            Logger.log(TAG, "cr----- " + Logger.getStackTrace(new Throwable()));
            return "";
        }
        if (TextUtils.isEmpty(AccountManager.currentUserInfo.cr)) {
            Logger.log(TAG, "mMy.cr is null");
        }
        return AccountManager.currentUserInfo.cr;
    }

    /**
     * Compares through the getters, so it inherits their guard. While isMyNull() is true both
     * getters return "", and the result is true only when currentPin and currentAppId are both "".
     * TextUtils.equals also treats two nulls as equal.
     */
    private static boolean isSameAccount(String currentAppId, String currentPin) {
        return TextUtils.equals(getPin(), currentPin) && TextUtils.equals(getAppId(), currentAppId);
    }


    private static void setCached(String cached) {
        sCached = cached;
    }

    private static String getCached() {
        return sCached;
    }

    private static void clearCached() {
        sCached = null;
    }
}
