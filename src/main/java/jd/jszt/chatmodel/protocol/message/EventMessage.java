/*
 * Packet for a typed session event whose body can be any object.
 */
package jd.jszt.chatmodel.protocol.message;

import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * A session event for the chat server (the session hello, typing, a group choice), its kind
 * being the packet type.
 */
public final class EventMessage extends BaseMessage {

    public EventMessage(String id, String aid, String from, String fromApp, String to, String toApp, String type, Object body) {
        // The event kind becomes the packet type; 0 and a null group id are fixed.
        super(id, aid, from, fromApp, to, toApp, type, 0, null);
        // ChatEventListenerImpl passes a HashMap or a ChatExtra here.
        this.body = body;
    }
}
