/*
 * Only a constructor: it passes the header fields and the TemplateBody to TemplateChatMessage
 * unchanged, so the packet's shape comes wholly from the parent.
 */
package jd.jszt.chatmodel.protocol.message;

import jd.jszt.chatmodel.message.TemplateChatMessage;

/**
 * An outgoing template chat_message ("template2").
 */
public class TemplateView extends TemplateChatMessage {

    public TemplateView(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp, TemplateBody body) {
        super(id, aid, from, fromApp, to, toApp, timestamp, body);
    }
}
