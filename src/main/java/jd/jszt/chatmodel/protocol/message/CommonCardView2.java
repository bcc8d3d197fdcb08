/*
 * Outgoing template card; every constructor argument, including the TemplateBody, goes unchanged
 * to TemplateChatMessage.
 */
package jd.jszt.chatmodel.protocol.message;

import jd.jszt.chatmodel.message.TemplateChatMessage;

/**
 * An outgoing common card, a template chat_message ("template2", template 40100021).
 */
public class CommonCardView2 extends TemplateChatMessage {

    public CommonCardView2(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp, TemplateBody body) {
        super(id, aid, from, fromApp, to, toApp, timestamp, body);
    }
}
