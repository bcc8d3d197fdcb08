/*
 * A chat message subclass whose TemplateBody adds a template descriptor and a free-form data list.
 * ChatMessage.copyFrom reads template.type from it to parse "template2" messages again with the
 * classes registered for that inner type.
 */
package jd.jszt.chatmodel.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.TemplateInfo;

public class TemplateChatMessage extends ChatMessage{

    /**
     * Still runs ChatMessage's no-arg constructor, which sets maxRetryCount to 1.
     */
    public TemplateChatMessage(){

    }

    public TemplateChatMessage(String from, String to, String version, String length, String messageId, String groupId, String extra,
                               MessageBody body) {
        super(from, to, version, length, messageId, groupId, extra, body);
    }

    public TemplateChatMessage(String id, String aid, String from, String fromApp, String to, String toApp, long timestamp,
                               MessageBody body) {
        super(id, aid, from, fromApp, to, toApp, timestamp, body);
    }

    public static class TemplateBody extends ChatMessage.MessageBody {

        @Expose
        @SerializedName("data")
        public ArrayList<Object> data;
        @Expose
        @SerializedName("template")
        public TemplateInfo template;
    }
}
