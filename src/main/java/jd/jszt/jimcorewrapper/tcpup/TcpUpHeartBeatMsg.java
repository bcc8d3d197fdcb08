/*
 * Builds the heartbeat packet, encrypted and silent and always sent under one fixed id. Loading
 * the class registers HeartBeatLeaveListener for client_heartbeat acks, and that listener clears
 * the pending timeout. When a heartbeat expires unanswered, onExpired resends it if the network is
 * up. Once retryCount reaches 2, it disables the network through ServiceManager instead.
 */
package jd.jszt.jimcorewrapper.tcpup;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcorewrapper.JimCoreInitializer;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownAck;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.net.NetworkUtils;

/**
 * @ Module: 心跳上行包
 */
public final class TcpUpHeartBeatMsg extends BaseMessage {
    private static final long serialVersionUID = 1L;
    private final static String TAG8 = "TcpUpHeartBeat";
    private final static String HEARTBEAT_ID = "C4A3E5E3-FBAD-4361-89E9-67E492921F74";
    static TcpDownAck.AckListener LEAVE_LISTENER = new HeartBeatLeaveListener();

    static {
        // Runs once, when the class is first loaded, so no ack is handled before a heartbeat class
        // load.
        TcpDownAck.registerAckListener("client_heartbeat", LEAVE_LISTENER);
    }

    public TcpUpHeartBeatMsg(String fId, String serverId) {
        super(HEARTBEAT_ID, fId, serverId, AccountInfo.getAppId(), null, AccountInfo.getAppId(), "client_heartbeat", 0, null);
    }

    @Override
    public final boolean isEncrypted() {
        return true;
    }

    @Override
    public final boolean isSilent() {
        return true;
    }

    @Override
    public final void onExpired() {
        Logger.info(TAG8, "onTimeout() called");
        // For example, retryCount 0 or 1 leads to a resend when online, while 2 or more disables
        // the network.
        if (retryCount >= 2) {
            // 重启服务
            Logger.info(TAG8, "onTimeoutEvent: heartbeat timeout restart the core service");
            // The ServiceManager methods used here are static; this call only makes sure the
            // singleton exists.
            ServiceManager.getInstance();
            ServiceManager.disableNetwork();
            return;
        }
        // When offline, nothing is resent; the method only logs.
        if (NetworkUtils.isNetworkAvailable(JimCoreInitializer.getAppContext())) {
            // 网络正常
            ServiceManager.getInstance();
            ServiceManager.sendMessage(this);
            Logger.info(TAG8, "onTimeoutEvent: network is ok, heartbeat resend");
        } else {
            // 网络异常
            Logger.info(TAG8, "onTimeoutEvent: network is not ok , pause");
        }
    }
}
