/*
 * Base of every view builder. build runs the subclass's createView, then fillView. When the body
 * is a MessageBody, it then attaches business extras parsed from chatinfo and a ChatExtra rebuilt
 * from the row's routing columns. Subclasses share state through the message and bean fields.
 */
package jd.jszt.chatmodel.viewbuilder;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.BizExtra;
import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.message.ChatMessage.MessageBody;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.util.json.JsonCodec;

public abstract class MessageViewBuilder {
    /**
     * Set by createView inside build; fillView reads it and may replace it, and build returns it.
     */
    protected BaseMessage message;
    protected ChatMessage bean;


    public MessageViewBuilder(ChatMessage bean) {
        this.bean = bean;
    }

    /**
     * Order matters: fillView reads message.body, so it must run after createView. A null message,
     * as TemplateViewBuilder leaves for unmatched content, skips the extras and is returned as
     * null.
     */
    public final BaseMessage build() {
        message = createView();
        fillView();

        // Only MessageBody bodies receive chatInfo and requestData.
        if (message != null && message.body instanceof MessageBody) {
            MessageBody body = (MessageBody) message.body;
            if (!TextUtils.isEmpty(bean.chatinfo)) {
                body.chatInfo = (BizExtra) JsonCodec.getInstance().fromJson(bean.chatinfo, BizExtra.class);
            }

            body.requestData = new ChatExtra();
            body.requestData.sessionId = bean.sessionId;
            body.requestData.channel = bean.groupId;
            body.requestData.contactKey = bean.venderId;
            body.requestData.source = bean.entry;
        }

        return message;
    }

    /**
     * Applies the same extras as build, but without a null check on message, so it requires
     * message to be set.
     */
    private void applyExtras() {
        if (message.body instanceof MessageBody) {
            MessageBody body = (MessageBody) message.body;
            if (!TextUtils.isEmpty(bean.chatinfo)) {
                body.chatInfo = (BizExtra) JsonCodec.getInstance().fromJson(bean.chatinfo, BizExtra.class);
            }

            body.requestData = new ChatExtra();
            body.requestData.sessionId = bean.sessionId;
            body.requestData.channel = bean.groupId;
            body.requestData.contactKey = bean.venderId;
            body.requestData.source = bean.entry;
        }
    }

    abstract BaseMessage createView();


    abstract void fillView();

}
