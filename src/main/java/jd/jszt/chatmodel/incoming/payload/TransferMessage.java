/*
 * Transfer message whose body adds no fields to TemplateBody.
 */
package jd.jszt.chatmodel.incoming.payload;

import jd.jszt.chatmodel.message.TemplateChatMessage;

public class TransferMessage extends TemplateChatMessage {
    public static final class Body extends TemplateBody {

    }
}
