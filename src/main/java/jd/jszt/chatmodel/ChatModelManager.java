/*
 * A singleton with no state of its own: getContext and the static sendMessage pass straight
 * through to AppContextHolder and ServiceManager, and registerMessages pairs each type string with
 * a class in MessageRegistry. The context is looked up on every call.
 */
package jd.jszt.chatmodel;

import android.content.Context;

import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.chatmodel.incoming.payload.BatchResultTranslate;
import jd.jszt.chatmodel.incoming.payload.ConfigTranslate;
import jd.jszt.chatmodel.incoming.payload.ConsultMessage;
import jd.jszt.chatmodel.incoming.payload.EvaluateMessage;
import jd.jszt.chatmodel.incoming.payload.FileMessage;
import jd.jszt.chatmodel.incoming.payload.ImageMessage;
import jd.jszt.chatmodel.incoming.payload.LinkMessage;
import jd.jszt.chatmodel.incoming.payload.LocationMessage;
import jd.jszt.chatmodel.incoming.payload.MessageDeleteTranslate;
import jd.jszt.chatmodel.incoming.payload.ReadStateTranslate;
import jd.jszt.chatmodel.incoming.payload.RecallMessage;
import jd.jszt.chatmodel.incoming.payload.RevokeMessage;
import jd.jszt.chatmodel.incoming.payload.RevokeTranslate;
import jd.jszt.chatmodel.incoming.payload.SystemMessage;
import jd.jszt.chatmodel.incoming.payload.TemplateMessage;
import jd.jszt.chatmodel.incoming.payload.TextMessage;
import jd.jszt.chatmodel.incoming.payload.TransferMessage;
import jd.jszt.chatmodel.incoming.payload.VideoMessage;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.message.TemplateChatMessage;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcore.message.registry.MessageRegistry;
import jd.jszt.jimcorewrapper.service.ServiceManager;

/**
 * The chat model's way to the app context and to the connection.
 */
public final class ChatModelManager {

    /**
     * Created eagerly, so getInstance always returns this one object.
     */
    private static final ChatModelManager INSTANCE = new ChatModelManager();

    private ChatModelManager() {
    }

    public static ChatModelManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // Not cached, so it reflects whatever AppContextHolder holds at the time of the call.
        return AppContextHolder.getAppContext();
    }

    /**
     * Static, so callers need no instance; the message goes to ServiceManager unchanged.
     */
    public static void sendMessage(BaseMessage message) {
        ServiceManager.sendMessage(message);
    }

    /**
     * Makes the received chat packets known: chat_message, the class of each body type, of each
     * template (its template.type is the template id), and the chat model's other down packets.
     */
    public static void registerMessages() {
        // The outer packet type; the keys that follow name its body types.
        MessageRegistry.register("chat_message", ChatMessage.class);
        MessageRegistry.register("text", TextMessage.class);
        MessageRegistry.register("image", ImageMessage.class);
        MessageRegistry.register("file", FileMessage.class);
        MessageRegistry.register("location", LocationMessage.class);
        MessageRegistry.register("emoji", LinkMessage.class);
        MessageRegistry.register("video", VideoMessage.class);
        MessageRegistry.register("sys", SystemMessage.class);
        // template2 maps to TemplateChatMessage from the message package rather than to a payload
        // class.
        MessageRegistry.register("template2", TemplateChatMessage.class);
        // Each numeric key is kept exactly as written, leading zeros included, and gets its own
        // payload class.
        MessageRegistry.register("00020020", TemplateMessage.class);
        MessageRegistry.register("40100021", TransferMessage.class);
        MessageRegistry.register("40300021", RevokeMessage.class);
        MessageRegistry.register("40300022", RecallMessage.class);
        // The Translate classes and the consult and evaluate packets are registered the same way,
        // and every key in this method is distinct.
        MessageRegistry.register("revoke_message", RevokeTranslate.class);
        MessageRegistry.register("read_state", ReadStateTranslate.class);
        MessageRegistry.register("delete_message", MessageDeleteTranslate.class);
        MessageRegistry.register("translate_result", BatchResultTranslate.class);
        MessageRegistry.register("config", ConfigTranslate.class);
        MessageRegistry.register("consult", ConsultMessage.class);
        MessageRegistry.register("evaluate", EvaluateMessage.class);
    }
}
