/*
 * Builds the login packet for the connection core and supplies the filter that recognises the
 * server's reply to it. An empty password selects a token-based auth message with pin, token
 * cookie and app id; otherwise a re-auth message carries pin and password.
 */
package jd.jszt.jimcorewrapper.implementation;

import android.text.TextUtils;

import jd.jszt.jimcore.core.auth.AuthPacketFactory;
import jd.jszt.jimcore.core.tcp.core.PacketFilter;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.service.ServiceManager;

public class AuthFactoryImpl implements AuthPacketFactory {

    private static final String TAG = "AuthFactoryImpl";


    @Override
    public final BaseMessage createAuthMessage(String pin, String pwd, String tokenCookie, String appId) {
        if (TextUtils.isEmpty(pwd)) {
            return ServiceManager.createTcpUpAuthMsg(pin, tokenCookie, appId);
        }
        return ServiceManager.createReAuthMsg(pin, pwd);
    }

    @Override
    public final PacketFilter createPacketFilter() {
        return new AuthResultFilter(this);
    }


}
