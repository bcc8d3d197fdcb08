package jd.jszt.chatmodel.protocol.message;

import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * A stored receive ack (kind "msg_receive_ack") that AckWorker sends again on connect; the whole packet
 * comes from its JSON.
 */
public final class MsgReceiveAckMessage extends BaseMessage {
}
