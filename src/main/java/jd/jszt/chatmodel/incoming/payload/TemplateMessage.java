/*
 * Declares an incoming template message type whose TemplateContent adds no fields to TemplateBody.
 */
package jd.jszt.chatmodel.incoming.payload;

import jd.jszt.chatmodel.message.TemplateChatMessage;

/**
 * The template message of template id 00020020: a list of answers.
 */
public class TemplateMessage extends TemplateChatMessage {
    public static final class TemplateContent extends TemplateBody {
    }
}
