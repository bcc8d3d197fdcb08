/*
 * Builds the offline packet, which is encrypted and sent by ServiceManager with the account aid
 * and pin. Loading the class registers OutLeaveListener, which releases the timeout entry matching
 * an out ack's id.
 */
package jd.jszt.jimcorewrapper.tcpup;

import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownAck;
import jd.jszt.jimcorewrapper.account.AccountInfo;

/**
 * @ Module: 下线上行包
 */
public final class TcpUpOutMsg extends BaseMessage {
    private static final long serialVersionUID = 1L;
    static TcpDownAck.AckListener HANDLER = new OutLeaveListener();

    static {
        // The static block runs once per class load, so the listener is registered a single time.
        TcpDownAck.registerAckListener("out", HANDLER);
    }

    public TcpUpOutMsg(String fId, String eId, String fapId) {
        super(fId, eId, fapId, AccountInfo.getAppId(), null, AccountInfo.getAppId(), "out", 0, null);
    }

    @Override
    public final boolean isEncrypted() {
        return true;
    }
}
