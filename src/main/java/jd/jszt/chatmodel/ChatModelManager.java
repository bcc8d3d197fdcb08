package jd.jszt.chatmodel;

import android.content.Context;

import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.service.ServiceManager;

/**
 * The chat model's way to the app context and to the connection.
 */
public final class ChatModelManager {

    private static final ChatModelManager INSTANCE = new ChatModelManager();

    private ChatModelManager() {
    }

    public static ChatModelManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getAppContext();
    }

    public static void sendMessage(BaseMessage message) {
        ServiceManager.sendMessage(message);
    }
}
