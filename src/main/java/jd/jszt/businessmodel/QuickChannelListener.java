/*
 * Passes each chat-queue map of last-session data to the registered ConversationService's
 * updateLastMessage, logging the map first. When no service is registered, the map is only logged.
 */
package jd.jszt.businessmodel;

import java.util.HashMap;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.tcp.core.IncomeChatQueue;
import jd.jszt.recent.api.ConversationService;

public class QuickChannelListener implements IncomeChatQueue.ChatMessageListener{
    private static final String TAG = "QuickChannelListenerImp";
    @Override
    public final void onMessages(HashMap<String, Object> lastSessionMap) {
        Logger.info(TAG, "updateRecentContactLastMsg() called with: lastSessionMap = [" + lastSessionMap + "]");
        ConversationService service = ServiceLocator.get(ConversationService.class);
        if (service != null) {
            service.updateLastMessage(lastSessionMap);
        }
    }
}
