/*
 * Applies the server's auth reply to the given user record and reports whether login succeeded.
 * The record is stored in AccountManager.currentUserInfo before the type is checked, so it is
 * published even when the reply is a failure. Only auth_result returns true.
 */
package jd.jszt.jimcorewrapper.implementation;

import android.text.TextUtils;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.auth.AuthResultProcessor;
import jd.jszt.jimcore.core.userInfo.AccountManager;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.listener.ConnectionCallback;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownConfig;

public class AuthResultHandler implements AuthResultProcessor {

    @Override
    public final boolean process(UserInfo userInfo, BaseMessage msg) {
        AccountManager.currentUserInfo = userInfo;
        if (TextUtils.equals(msg.type, "auth_result")) {
            // Nothing here catches the cast, so an auth_result message of another class throws
            // ClassCastException to the caller.
            TcpDownConfig config = (TcpDownConfig) msg;
            userInfo.aid = config.aid;
            if (config.to != null && !TextUtils.isEmpty(config.to.pin)) {
                userInfo.pin = config.to.pin.toLowerCase();
            }
            if (config.to != null && !TextUtils.isEmpty(config.to.app)) {
                userInfo.appId = config.to.app.toLowerCase();
            }
            String pin = config.to != null ? config.to.pin : null;
            String app = config.to != null ? config.to.app : null;
            // myPin joins the lower-cased pin and app, so pin "AbC" with app "Im" gives "abc@im".
            // It is null if either part is missing.
            userInfo.myPin = !TextUtils.isEmpty(pin) && !TextUtils.isEmpty(app)
                    ? pin.toLowerCase() + "@" + app.toLowerCase() : null;
            // A registered ConnectionCallback, if present, hears of the successful auth with the
            // message's timestamp2.
            ConnectionCallback operation = ServiceLocator.get(ConnectionCallback.class);
            if (operation != null) {
                operation.onRetry(msg.timestamp2);
            }
            return true;
        } else if (TextUtils.equals(msg.type, "failure")) {
            return false;
        }
        return false;
    }
}
