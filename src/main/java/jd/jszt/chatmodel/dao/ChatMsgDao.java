/*
 * Static facade over ChatMessageDao for chat-message storage. Most methods forward one call inside
 * a try/catch, log the error under TAG and return a fallback such as false, null or 0, so callers
 * must treat those values as possibly meaning failure. getMaxMsg and getMsgByKeys first fetch a
 * mid and load a message only when it is positive, getLastMsg goes through the largest timestamp,
 * and updateMsgRevoke reads a message, may rewrite its JSON, then writes it back. isMsgExist and
 * clearCache have no catch, so their exceptions reach the caller.
 */
package jd.jszt.chatmodel.dao;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;

/**
 * 聊天消息数据
 */
public final class ChatMsgDao {
    private static final String TAG = "ChatMsgDao";

    /**
     * 保存聊天数据
     */
    public static boolean saveChatMsg(ChatMessage chatMessage) {
        // rowId starts at -1, so both a thrown error and an insert that reports -1 end as false;
        // for example, a returned row id of 12 gives true.
        long rowId = -1;
        try {
            rowId = ChatMessageDao.saveChatMsg(chatMessage);
        } catch (Exception e) {
            Logger.error(TAG, "saveChatMsg err->", e);
            return false;
        }
        return -1 != rowId;
    }

    /**
     * 更新消息状态
     */
    public static void updateMsgState(String uiid, int state) {
        try {
            ChatMessageDao.updateMsgState(uiid, state);
        } catch (Exception e) {
            Logger.error(TAG, "updateMsgState err->", e);
        }
    }

    /**
     * 更新消息已读
     */
    public static void updateAllChatRead(String sessionKey) {
        try {
            ChatMessageDao.updateAllRead(sessionKey);
        } catch (Exception e) {
            Logger.error(TAG, "updateAllChatRead err->", e);
        }
    }

    /**
     * 根据持久化唯一标识更新消息已读
     */
    private static void updateChatReadByMid(String sessionKey, long mid) {
        try {
            ChatMessageDao.updateMsgReadByMid(sessionKey, mid);
        } catch (Exception e) {
            Logger.error(TAG, "updateChatReadByMid err->", e);
        }
    }

    /**
     * Batch form of updateChatReadByMid: the map of session key to Long goes to the DAO unchanged
     * in one call, and an error is logged with the single-mid message text.
     */
    private static void updateChatReadByMids(ArrayMap<String, Long> allSessionKeyReadTimestamp) {
        try {
            ChatMessageDao.updateMsgReadByMids(allSessionKeyReadTimestamp);
        } catch (Exception e) {
            Logger.error(TAG, "updateChatReadByMid err->", e);
        }
    }


    /**
     * 更新消息 mid
     */
    public static void updateMsgMid(String uuid, long mid) {
        try {
            ChatMessageDao.updateMsgMid(uuid, mid);
        } catch (Exception e) {
            Logger.error(TAG, "updateMsgMid err->", e);
        }
    }

    /**
     * 更新消息内容
     */
    public static void updateMsgContent(String msgId, String content) {
        try {
            ChatMessageDao.updateMsgContent(msgId, content);
        } catch (Exception e) {
            Logger.error(TAG, "updateMsgContent err->", e);
        }
    }

    /**
     * Returns null when the lookup throws, so callers cannot tell an error from a missing message;
     * updateMsgRevoke relies on this null to skip writing.
     */
    public static ChatMessage getMsgByMsgId(String msgId) {
        try {
            return ChatMessageDao.getMsgByMsgId(msgId);
        } catch (Exception e) {
            Logger.error(TAG, "getMsgByMsgId err->", e);
        }
        return null;
    }

    public static String getSessionIdByMsgId(String msgId) {
        try {
            return ChatMessageDao.getSessionIdByMsgId(msgId);
        } catch (Exception e) {
            Logger.error(TAG, "getSessionIdByMsgId err->", e);
        }
        return null;
    }

    /**
     * 判断消息是否存在
     */
    private static boolean isMsgExist(String msgId) {
        // Unlike most methods here, this has no try/catch, so DAO exceptions propagate to the
        // caller.
        return ChatMessageDao.existMsg(msgId);
    }

    /**
     * 获取所有消息未读数
     */
    public static int getUnReadCount(String sessionId) {
        // An error yields 0, the same value as a session with no unread messages.
        try {
            return ChatMessageDao.getUnReadCount(sessionId);
        } catch (Exception e) {
            Logger.error(TAG, "getUnReadCount err->", e);
        }
        return 0;
    }

    /**
     * Unlike the single-session form, an error here leaves null rather than an empty map, and it
     * is logged only as a warning.
     */
    public static ArrayMap<String, Integer> getUnReadCounts(Collection<String> sessionKeys) {
        ArrayMap<String, Integer> unReadCounts = null;
        try {
            unReadCounts = ChatMessageDao.getUnReadCounts(sessionKeys);
        } catch (Exception e) {
            Logger.warn(TAG, "getUnReadCount: ", e);
        }
        return unReadCounts;
    }

    /**
     * Returns 0 on error, which is also the value loadMoreLocalMsg routes to its no-mid query.
     */
    private static long getMinUnReadMid(String conversationKey) {
        try {
            return ChatMessageDao.getMinUnReadMid(conversationKey);
        } catch (Exception e) {
            Logger.error(TAG, "getMinUnReadMid err->", e);
        }
        return 0;
    }

    /**
     * 获取最大消息
     */
    public static ChatMessage getMaxMsg(String conversationKey) {
        try {
            long maxMid = ChatMessageDao.getMaxMid(conversationKey);
            // A maximum mid of 0 or less skips the second query, and null is returned.
            if (maxMid > 0) {
                return ChatMessageDao.getMaxMidMsg(conversationKey, maxMid);
            }
        } catch (Exception e) {
            Logger.error(TAG, "getMaxMsg err->", e);
        }
        return null;
    }

    /**
     * 根据key值获取消息
     */
    public static ChatMessage getMsgByKeys(String sessionId, String key, String fromId) {
        try {
            // Same two-step lookup as getMaxMsg, but the mid comes from a query that also takes
            // key and fromId, and errors are swallowed without logging.
            long maxMid = ChatMessageDao.getMaxMidExcludingSender(sessionId, key, fromId);
            if (maxMid > 0) {
                return ChatMessageDao.getMaxMidMsg(sessionId, maxMid);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 消息初次加载
     */
    public static List<ChatMessage> firstLoadLocalMsg(String sessionId) {
        try {
            return ChatMessageDao.getLastLimitMessages(sessionId);
        } catch (Exception e) {
            Logger.error(TAG, "firstLoadLocalMsg err->", e);
        }
        return null;
    }

    /**
     * 消息加载更多
     */
    public static List<ChatMessage> loadMoreLocalMsg(String conversationKey, long minMid, long timestamp) {
        try {
            // A minMid of 0 selects the query that uses the timestamp alone; any other value uses
            // both mid and timestamp. For example, minMid 0 with timestamp 1000 calls only
            // getMoreLastLimitMessagesNoneMid.
            if (0 == minMid) {
                return ChatMessageDao.getMoreLastLimitMessagesNoneMid(conversationKey, timestamp);
            }
            return ChatMessageDao.getMoreLastLimitMessages(conversationKey, minMid, timestamp);
        } catch (Exception e) {
            Logger.error(TAG, "loadMoreLocalMsg err->", e);
        }
        return null;
    }

    /**
     * 判断是否可以加载更多
     */
    private static boolean hasMoreMsgs(String sessionId, ChatMessage message) {
        // Starts at 0, so an error reports no more messages. The branch mirrors loadMoreLocalMsg:
        // it uses the message id instead of the mid when mid is 0, and any positive result means
        // more exist.
        int hasMore = 0;
        try {
            if (0 == message.mid) {
                hasMore = ChatMessageDao.hasMoreMsgWhenNoneMid(sessionId, message.id, message.timestamp);
            } else {
                hasMore = ChatMessageDao.hasMoreMsg(sessionId, message.mid, message.timestamp);
            }
        } catch (Exception e) {
            Logger.error(TAG, "hasMoreMsgs err->", e);
        }
        return hasMore > 0;
    }

    /**
     * 获取最新的一条消息记录
     *
     * @param sessionKey 会话key
     * @return 最新一条消息
     */
    public static ChatMessage getLastMsg(String sessionKey) {
        try {
            // The latest message is found in two steps: first the session's largest timestamp,
            // then the message stored at that timestamp.
            long maxTimestamp = ChatMessageDao.getMaxTimestamp(sessionKey);
            return ChatMessageDao.getLastMsg(sessionKey, maxTimestamp);
        } catch (Exception e) {
            Logger.error(TAG, "getLastMsg err->", e);
        }
        return null;
    }

    /**
     * 查询草稿消息内容
     *
     * @param sessionKey 会话key
     * @return 草稿消息内容
     */
    public static ChatMessage getDraftMsg(String sessionKey) {
        try {
            return ChatMessageDao.getDraftMsg(sessionKey);
        } catch (Exception e) {
            Logger.error(TAG, "getDraftMsg err->", e);
        }
        return null;
    }

    /**
     * 更新草稿消息时间
     */
    public static void updateMsgTime(String sessionId, long currentTimeMillis) {
        try {
            ChatMessageDao.updateMsgTime(sessionId, currentTimeMillis);
        } catch (Exception e) {
            Logger.error(TAG, "updateMsgTime err->", e);
        }
    }

    /**
     * 删除消息记录
     *
     * @param msgId 会话消息id
     */
    private static void deleteMsg(String msgId) {
        try {
            ChatMessageDao.deleteMsg(msgId);
        } catch (Exception e) {
            Logger.error(TAG, "deleteMsg err->", e);
        }
    }


    /**
     * 删除草稿消息内容
     *
     * @param sessionKey 草稿消息内容
     */
    public static void deleteDraftMsg(String sessionKey) {
        try {
            ChatMessageDao.deleteDraftMsg(sessionKey);
        } catch (Exception e) {
            Logger.error(TAG, "deleteDraftMsg err->", e);
        }
    }

    /**
     * 删除整个会话记录
     *
     * @param sessionKey 会话Key
     */
    public static void deleteAllMsg(String sessionKey) {
        try {
            ChatMessageDao.deleteAllMsg(sessionKey);
        } catch (Exception e) {
            Logger.error(TAG, "deleteAllMsg err->", e);
        }
    }

    /**
     * 撤回消息
     */
    public static void updateMsgRevoke(String msgId, long ts) {
        try {
            // Going through getMsgByMsgId means a failed lookup has already been logged and
            // returns null, in which case nothing is written.
            ChatMessage msg = getMsgByMsgId(msgId);
            if (msg != null) {
                // Only text messages get revokeTime written into their JSON.
                // All other types pass their stored content to updateMsgRevoke unchanged.
                if (SessionKeys.isSingleChatType(msg.msgType)) {
                    // The stored JSON is parsed into ContentMessage, revokeTime is set to ts, and
                    // the object is serialised back before the write; an exception while parsing
                    // ends in the catch below before any write.
                    ContentMessage revokeMsg = JsonCodec.getInstance().fromJson(msg.msg, ContentMessage.class);
                    revokeMsg.revokeTime = ts;
                    ChatMessageDao.updateMsgRevoke(msgId, JsonCodec.getInstance().toJson(revokeMsg));
                } else {
                    // Other types still go through the DAO revoke update, with their stored
                    // content passed back as it was.
                    ChatMessageDao.updateMsgRevoke(msgId, msg.msg);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "updateMsgRevoke err->", e);
        }
    }


    /**
     * 消息已读状态
     */
    public static void updateMsgReadState(String sessionKey, String msgId) {
        try {
            ChatMessageDao.updateMsgReadState(sessionKey, msgId);
        } catch (Exception e) {
            Logger.error(TAG, " updateMsgReadState  err->", e);
        }
    }

    /**
     * 制定消息已读
     */
    private static void updateMsgReadStates(String sessionKey, ArrayList<String> messageIds) {
        // Batch form of updateMsgReadState for a list of message ids in one session; errors are
        // logged as warnings.
        try {
            ChatMessageDao.updateMsgsReadState(sessionKey, messageIds);
        } catch (Exception e) {
            Logger.warn(TAG, "updateMsgReadState: err->", e);
        }
    }


    /**
     * 消息状态
     */
    private static void updateMsgStatus(String msgId) {
        try {
            // Writes a fixed composed value from MessageTypeUtil through the DAO's
            // updateEvaluateExpire for this message id.
            ChatMessageDao.updateEvaluateExpire(msgId, MessageTypeUtil.compose(1009, 2));
        } catch (Exception e) {
            Logger.error(TAG, " updateMsgReadState  err->", e);
        }
    }

    /**
     * Forwards the caller's stateType to the DAO's transfer-state update, not to the DAO's
     * updateEvaluateExpire, which only updateMsgStatus calls.
     */
    public static void updateEvaluateExpire(String msgId, int stateType) {
        try {
            ChatMessageDao.updateMsgTransferState(msgId, stateType);
        } catch (Exception e) {
            Logger.error(TAG, " updateEvaluateExpire  err->", e);
        }
    }

    /**
     * Returns the DAO's image-message query for this key, or null on error without logging.
     */
    public static ArrayList<ChatMessage> getSessionMsgs(String key) {
        try {
            return ChatMessageDao.getAllImageMsgs(key);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns null on error and logs nothing; the timestamp is handed to the DAO as the bound for
     * the lookup.
     */
    public static ChatMessage getMsgBefore(String key, long timestamp) {
        try {
            return ChatMessageDao.getMsgBeforeTimestamp(key, timestamp);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Same pattern as getMsgBefore, using the DAO's after-timestamp lookup.
     */
    public static ChatMessage getMsgAfter(String key, long timestamp) {
        try {
            return ChatMessageDao.getMsgAfterTimestamp(key, timestamp);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取消息总数
     */
    private static int getMsgCount() {
        try {
            // Returns the DAO's total unread count, or 0 on error without logging.
            return ChatMessageDao.getUnReadTotalCount();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取待发送消息列表
     */
    public static List<ChatMessage> getAllMsgs() {
        // Returns the DAO's pending-message list, or null on error without logging.
        try {
            return ChatMessageDao.getPendingMsgs();
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 清除缓存
     */
    private static void clearCache() {
        // Calls the DAO's updateAllMessageRead with no error handling, so exceptions reach the
        // caller.
        ChatMessageDao.updateAllMessageRead();
    }
}
