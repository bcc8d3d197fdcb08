/*
 * Extends MessageFactory with template messages. create first asks the base factory. Only when
 * that returns null and the body type is "template2" does it dispatch on the template's templateId
 * to one of five builders. Each builder runs the shared build sequence from MessageBuilder, and
 * the stored row is returned; every other case yields null.
 */
package jd.jszt.chatmodel.builder;

import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.message.TemplateChatMessage;

/**
 * 在内置消息之外，按模板ID创建模板消息
 */

public final class ExtendedMessageFactory extends MessageFactory {

    /**
     * 优先创建内置消息，其次创建模板消息
     */
    @Override
    public final jd.jszt.chatmodel.database.bean.ChatMessage create(ChatMessage source) {
        // The base factory returns null for any type it does not know, and that null is what lets
        // this method try the template path.
        jd.jszt.chatmodel.database.bean.ChatMessage result = super.create(source);
        if (result != null) {
            return result;
        } else if (source.body instanceof ChatMessage.MessageBody) {
            String type = ((ChatMessage.MessageBody) source.body).type;
            // Only "template2" is handled; any other type the base factory rejected still produces
            // null, so the caller gets no row.
            switch (type) {
                case "template2":
                    return createByBody(source);
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * The body must also be a TemplateBody with a template, or null is returned. Any templateId other than the
     * four listed falls back to CustomMessageBuilder, so an unknown id still yields a message.
     */
    private static jd.jszt.chatmodel.database.bean.ChatMessage createByBody(ChatMessage source) {
        MessageBuilder builder;
        if (source.body instanceof TemplateChatMessage.TemplateBody
                && ((TemplateChatMessage.TemplateBody) source.body).template != null) {
            String templateType = ((TemplateChatMessage.TemplateBody) source.body).template.templateId;
            // A null templateId is mapped to "" because switching on a null String throws; null
            // therefore goes "" → default → CustomMessageBuilder.
            switch (templateType == null ? "" : templateType) {
                case "00020020":
                    builder = new ListMessageBuilder(source);
                    break;
                case "40100021":
                    builder = new ItemListMessageBuilder(source);
                    break;
                case "40300021":
                    builder = new SingleItemMessageBuilder(source);
                    break;
                case "40300022":
                    builder = new CardMessageBuilder(source);
                    break;
                default:
                    builder = new CustomMessageBuilder(source);
                    break;
            }
            return builder.build();
        }
        return null;
    }

}
