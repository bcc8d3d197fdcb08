/*
 * Handles one received chat message: it fills a missing conversation key, updates the message
 * status, converts and stores it, then notifies listeners and records the newest stored message
 * per session in a cache the caller owns. A message that is not converted, already has a stored
 * row with the same msgId, or fails to save stops after the status update, with no notification
 * and no cache change. When the session has listeners, the message goes to the chat filter as a UI
 * bean; otherwise a notification is shown. The private helpers hold the same notify and cache
 * steps that dispatch performs inline.
 */
package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.builder.ExtendedMessageFactory;
import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.dao.ChatMessageDao;
import jd.jszt.chatmodel.dao.ChatMsgDao;

import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.api.ConversationNotifier;
import jd.jszt.chatmodel.notify.Notifier;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.common.log.Logger;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcorewrapper.account.AccountInfo;

public final class ChatDownBusiness {

    public static final String TAG = "ChatDownBusiness";

    /**
     * 分发接收到的消息
     *
     */
    public static void dispatch(ConcurrentHashMap<String, Object> chatDownCache, ChatMessage message) {

        // The key must be set before updateStatus, which reads conversationKey to check for
        // listeners and to look up the read position.
        if (TextUtils.isEmpty(message.conversationKey)) {
            message.conversationKey = SessionKeys.buildSessionKey(AccountInfo.getMyPin(), message);
        }

        // Status and read state are written onto the incoming message before it is converted to
        // the database bean, so conversion works on the updated fields.
        MessageStatusUpdater.updateStatus(message);//更新消息状态
        jd.jszt.chatmodel.database.bean.ChatMessage msg = parseAndCheck(message);

        if (msg == null) {//未落地到数据库中的信息，不通知会话
            return;
        }
        ConversationNotifier conversationNotifier = ServiceLocator.get(ConversationNotifier.class);

        // Every stored message updates its conversation, whether or not the session is open.
        conversationNotifier.sendMessage(msg.sender, msg.sessionId, msg.senderApp, msg.mid);

        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        if (chatFilter.hasListeners(msg.sessionId)) {

            // Both the pin and the app id must differ from the current account's. A message that
            // matches either one is never sent as a rich message.
            if (!TextUtils.equals(msg.sender, AccountInfo.getPin()) && !TextUtils.equals(msg.senderApp, AccountInfo.getAppId())) {
                if (msg.type == 7) {
                    conversationNotifier.sendRichMessage(msg.sender, msg.sessionId, msg.senderApp, msg.mid, msg.sessionId, msg.msgId);
                }
            }
            // The conversion to the UI bean happens here only on the open-session path, and the
            // chat filter receives it for msg.sessionId.
            jd.jszt.chatmodel.bean.ChatMessage uiMsg = DbToUiBeanConverter.toUiBean(msg);
            chatFilter.notifyMessage(msg.sessionId, uiMsg);
        } else {
            // A message for a session that is not open is notified; the notifier skips own,
            // system and muted ones.
            ServiceLocator.get(Notifier.class).showNotification(DbToUiBeanConverter.toUiBean(msg));
        }

        //新更新的数据不一定是最新的，以时间为准，比较时间

        Object o = chatDownCache.get(msg.sessionId);
        // The cache keeps the newest message per session by timestamp, not by arrival order.
        // Example: with cached timestamp 500, a new 400 keeps the cached entry, a new 600 replaces
        // it, and an equal 500 keeps the old one. A non-null entry of another type is left
        // untouched.
        if (o != null && o instanceof jd.jszt.chatmodel.database.bean.ChatMessage) {
            jd.jszt.chatmodel.database.bean.ChatMessage old = (jd.jszt.chatmodel.database.bean.ChatMessage) o;
            if (old.timestamp < msg.timestamp) {
                chatDownCache.put(msg.sessionId, msg);
            }
        } else if (o == null) {
            chatDownCache.put(msg.sessionId, msg);
        }
    }

    /**
     * Returns the saved database bean, or null when the factory yields nothing, a row with the
     * same msgId exists, or saving returns false or throws. A null result makes dispatch skip all
     * notifications.
     */
    private static jd.jszt.chatmodel.database.bean.ChatMessage parseAndCheck(final ChatMessage message) {
        ExtendedMessageFactory factory = new ExtendedMessageFactory();
        jd.jszt.chatmodel.database.bean.ChatMessage msg = factory.create(message);

        if (msg == null) {
            return null;
        }

        Logger.info("Alex", "chatAction: msg = " + msg.msg);
        // Checking msgId first keeps a redelivered message from being saved or notified twice.
        if (ChatMessageDao.existMsg(msg.msgId)) {
            return null;
        }

        try {
            boolean res = ChatMsgDao.saveChatMsg(msg);
            return res ? msg : null;
        } catch (Exception e) {
            Logger.error(TAG, "chatAction exception ->", e);
            return null;
        }
    }

    private static void notifyConversation(ConversationNotifier conversationNotifier, jd.jszt.chatmodel.database.bean.ChatMessage msg) {
        conversationNotifier.sendMessage(msg.sender, msg.sessionId, msg.senderApp, msg.mid);
    }

    /**
     * Uses the same rule as dispatch: only type 7 from another pin and another app goes out as a
     * rich message.
     */
    private static void notifyAudio(ConversationNotifier conversationNotifier, jd.jszt.chatmodel.database.bean.ChatMessage msg) {
        if (!TextUtils.equals(msg.sender, AccountInfo.getPin()) && !TextUtils.equals(msg.senderApp, AccountInfo.getAppId())) {
            if (msg.type == 7) {
                conversationNotifier.sendRichMessage(msg.sender, msg.sessionId, msg.senderApp, msg.mid, msg.sessionId, msg.msgId);
            }
        }
    }

    /**
     * Uses the same timestamp rule as the cache step in dispatch.
     */
    private static void updateCache(ConcurrentHashMap<String, Object> chatDownCache, jd.jszt.chatmodel.database.bean.ChatMessage msg) {
        Object o = chatDownCache.get(msg.sessionId);
        if (o != null && o instanceof jd.jszt.chatmodel.database.bean.ChatMessage) {
            jd.jszt.chatmodel.database.bean.ChatMessage old = (jd.jszt.chatmodel.database.bean.ChatMessage) o;
            if (old.timestamp < msg.timestamp) {
                chatDownCache.put(msg.sessionId, msg);
            }
        } else if (o == null) {
            chatDownCache.put(msg.sessionId, msg);
        }
    }

}
