/*
 * Supplies the heartbeat packet for the connection core, built from the current user's aid and
 * pin. It returns null until a user record has been stored in AccountManager.
 */
package jd.jszt.jimcorewrapper.implementation;

import jd.jszt.jimcore.core.tcp.core.PacketSource;
import jd.jszt.jimcore.core.userInfo.AccountManager;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.tcpup.TcpUpHeartBeatMsg;

public class LoginMessageFactory implements PacketSource {

    @Override
    public final BaseMessage getPacket() {
        return AccountManager.currentUserInfo != null ? new TcpUpHeartBeatMsg(AccountManager.currentUserInfo.aid, AccountManager.currentUserInfo.pin) : null;

    }
}
