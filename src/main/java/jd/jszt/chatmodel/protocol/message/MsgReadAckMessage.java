package jd.jszt.chatmodel.protocol.message;

import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * A stored read ack (kind "msg_read_ack") that AckWorker sends again on connect; the whole packet
 * comes from its JSON.
 */
public final class MsgReadAckMessage extends BaseMessage {
}
