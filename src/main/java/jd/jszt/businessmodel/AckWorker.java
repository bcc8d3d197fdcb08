/*
 * Replays operations saved in PendingOpStore, run on its own thread by ChatService after each
 * connection. It handles three kinds in order: read acks, receive acks and session deletions.
 * Every stored JSON entry is decoded into the matching message class, stamped with the current
 * account id and sent through ServiceManager.
 */
package jd.jszt.businessmodel;

import java.util.List;

import jd.jszt.businessmodel.database.dao.PendingOpStore;
import jd.jszt.businessmodel.database.entity.PendingOp;
import jd.jszt.chatmodel.protocol.message.MsgReadAckMessage;
import jd.jszt.chatmodel.protocol.message.MsgReceiveAckMessage;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.recent.protocol.message.DelSessionMessage;
import jd.jszt.util.json.JsonCodec;

final class AckWorker implements Runnable {

    final ChatService service;

    AckWorker(ChatService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // A null result means nothing is stored for this kind, and the kind is skipped; an empty
        // list is skipped the same way because the loop never runs.
        List<PendingOp> ops = PendingOpStore.getPending("msg_read_ack");
        if (ops != null) {
            for (PendingOp e : ops) {
                BaseMessage msg = (BaseMessage) JsonCodec.getInstance().decode(e.json, MsgReadAckMessage.class);
                // The account id is set at send time, so whatever aid the stored JSON carried is
                // replaced by the current account's.
                msg.aid = AccountInfo.getAid();
                ServiceManager.getInstance();
                ServiceManager.sendMessage(msg);
            }
        }

        List<PendingOp> ops2 = PendingOpStore.getPending("msg_receive_ack");
        if (ops2 != null) {
            for (PendingOp e : ops2) {
                BaseMessage msg = (BaseMessage) JsonCodec.getInstance().decode(e.json, MsgReceiveAckMessage.class);
                msg.aid = AccountInfo.getAid();
                ServiceManager.getInstance();
                ServiceManager.sendMessage(msg);
            }
        }

        List<PendingOp> ops3 = PendingOpStore.getPending("del_session");
        if (ops3 != null) {
            for (PendingOp e : ops3) {
                BaseMessage msg = (BaseMessage) JsonCodec.getInstance().decode(e.json, DelSessionMessage.class);
                msg.aid = AccountInfo.getAid();
                ServiceManager.getInstance();
                ServiceManager.sendMessage(msg);
            }
        }
    }

}
