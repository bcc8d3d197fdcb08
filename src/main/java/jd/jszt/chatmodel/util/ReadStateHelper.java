/*
 * Decides the translateState of a single-chat content message from the silent-mode setting and the
 * message's language and locale. When the two differ, it asks ConversationNotifier to send a
 * notification. Messages of other chat types and ignored types are left untouched.
 */
package jd.jszt.chatmodel.util;

import android.text.TextUtils;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.api.ConversationNotifier;
import jd.jszt.servicelocator.ServiceLocator;

public final class ReadStateHelper {

    private ReadStateHelper() {
    }

    public static void updateReadState(ChatMessage message) {
        if (!SessionKeys.isSingleChatType(message.info.type)) {
            return;
        }

        if (MessageTypeUtil.isIgnored(message.info.type)) {
            return;
        }
        // Past the two type checks, the message must be a ContentMessage; any other subclass
        // causes ClassCastException.
        ContentMessage contentMessage = (ContentMessage) message;

        AppSettings settings = ServiceLocator.get(AppSettings.class);
        String ownerId = contentMessage.language;
        String friendID = contentMessage.locale;
        if (settings.isSilentMode()) {
            // In silent mode, states 1 and 3 are kept unchanged and end the method.
            if (1 == contentMessage.translateState) {
                contentMessage.translateState = 1;
                return;
            }
            else if (3 == contentMessage.translateState) {
                contentMessage.translateState = 3;
                return;
            }
            if (TextUtils.isEmpty(friendID)) {
                // Only the local variable gets the fallback; contentMessage.locale keeps its
                // empty value.
                friendID = settings.getLocaleTag();
            }
            // Example: language "en" and locale "fr" give state 2 and a notification keyed by
            // "fr". Equal or empty values fall through to state 0, which is also the result
            // whenever silent mode is off.
            if (!TextUtils.isEmpty(ownerId) && !TextUtils.isEmpty(friendID) && !TextUtils.equals(ownerId,friendID)) {
                contentMessage.translateState = 2;
                ServiceLocator.get(ConversationNotifier.class).sendNotification(friendID, contentMessage.info.msgId, contentMessage.content);
                return;
            }
        }
        contentMessage.translateState = 0;
    }
}
