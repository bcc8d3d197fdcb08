/*
 * Builds the string keys that identify accounts and conversations, generates random message ids
 * and validates incoming messages. It also classifies message types by the main type from
 * MessageTypeUtil. Every key builder except buildAccountKey lower-cases its inputs. buildSessionId
 * and buildTripleKey throw NullPointerException on empty input, while buildLowerAccountKey returns
 * null. Sender checks compare against the logged-in pin and app id from AccountInfo.
 */
package jd.jszt.chatmodel.util;

import android.text.TextUtils;

import java.util.UUID;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.session.ChatTitleResolver;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;

/**
 * 会话ID生成工具
 */
public class SessionKeys {
    /**
     * Log tag used when buildTripleKey rejects its input.
     */
    private static final String TAG = "b";
    /**
     * 生成用户accountKey：pin@appId
     */
    public static String buildAccountKey(String pin, String appId) {
        // No case folding or empty check is done, so null parts become the text "null"; for
        // example, (null, "A") gives "null@A".
        return pin + "@" + appId;
    }

    /**
     * 构造sessionId：双方的 pin:appId 按字典序拼接，统一小写
     */
    public static String buildSessionId(String pin, String appId, String otherPin, String otherAppId) {
        if (TextUtils.isEmpty(pin) || TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(otherPin) || TextUtils.isEmpty(otherAppId)) {
            // Any empty part aborts with NullPointerException before lower-casing, so callers need
            // a logged-in pin and app id.
            throw new NullPointerException("sessionId params must be not null");
        }

        // 统一小写
        pin = pin.toLowerCase();
        appId = appId.toLowerCase();
        otherPin = otherPin.toLowerCase();
        otherAppId = otherAppId.toLowerCase();

        StringBuilder currentLoginUserIdBuilder = new StringBuilder(pin);
        currentLoginUserIdBuilder.append(":").append(appId);
        String currentLoginUserId = currentLoginUserIdBuilder.toString();

        StringBuilder sessionIdBuilder = new StringBuilder(otherPin);
        sessionIdBuilder.append(":").append(otherAppId);
        String otherUserId = sessionIdBuilder.toString();

        StringBuilder singleChatIdBuilder = new StringBuilder();
        // Ordering makes the id symmetric. For ("Bob","A","alice","b"), "bob:a" sorts after
        // "alice:b", giving "alice:b:bob:a", the same result as when the two sides are swapped.
        int compareRet = currentLoginUserId.compareTo(otherUserId);
        if (compareRet > 0) {
            singleChatIdBuilder.append(otherUserId).append(":").append(currentLoginUserId);
        } else {
            singleChatIdBuilder.append(currentLoginUserId).append(":").append(otherUserId);
        }
        return singleChatIdBuilder.toString();
    }

    /**
     * 生成规则：pin:appId:sessionId，统一小写
     */
    public static String buildTripleKey(String pin, String appId, String sessionId) {
        // Example: ("Bob","A","S1") gives "bob:a:s1"; an empty part is logged and then throws.
        if (TextUtils.isEmpty(pin) || TextUtils.isEmpty(appId) ||TextUtils.isEmpty(sessionId)) {
            Logger.log(TAG,"format param must not be null");
            throw new NullPointerException("format param must not be null");
        }
        StringBuilder builder = new StringBuilder(pin.toLowerCase());
        builder.append(":").append(appId.toLowerCase());
        builder.append(":").append(sessionId.toLowerCase());
        return builder.toString();
    }

    /**
     * 生成sessionKey
     */
    public static String buildSessionKey(String currentLoginUserAccount, BaseMessage message) {
        return ChatTitleResolver.resolve(currentLoginUserAccount, message);
    }

    /**
     * builds lower-case account key
     *
     * @param pinId pin id
     * @param appId app id
     *
     * @return the key, or null if a parameter is empty
     */
    public static String buildLowerAccountKey(String pinId, String appId) {
        // Unlike buildTripleKey, empty input yields null rather than an exception, so callers must
        // check the result.
        if (TextUtils.isEmpty(pinId) || TextUtils.isEmpty(appId)) {
            return null;
        }
        return (pinId.toLowerCase() + '@' + appId.toLowerCase());
    }
    /**
     * A random UUID's 36-character text minus its four dashes leaves 32 hex characters.
     */
    public static String randomId() { return UUID.randomUUID().toString().replace("-", ""); }

    /**
     * validate the message integrity
     *
     * @param message the message
     * @return validation result
     */
    public static boolean validateMessage(BaseMessage message)
    {
        // One-to-one messages need both sender and receiver pins; group messages need only the
        // sender pin. A null message throws NullPointerException here.
        if (TextUtils.isEmpty(message.groupId)) {
            if (message.from == null || TextUtils.isEmpty(message.from.pin)
                    || message.to == null || TextUtils.isEmpty(message.to.pin)) {
                return false;
            }
        } else {
            if (message.from == null || TextUtils.isEmpty(message.from.pin)) {
                return false;
            }
        }

        // Side effect: a message that passes the checks but lacks an id gets a fresh randomId
        // before true is returned.
        if (TextUtils.isEmpty(message.id)) {
            message.id = randomId();
        }
        return true;
    }

    /**
     * check whether the message is sent by current user
     * @param message item to be checked
     * @return true if it is sent by current user
     */
    public static boolean isCurrentUserMessage(ChatMessage message) {
        // Compares case-sensitively against AccountInfo, unlike the lower-cased keys. A non-null
        // message must also have non-null info.
        return message != null && TextUtils.equals(message.info.from, AccountInfo.getPin())
                && TextUtils.equals(message.info.fromApp, AccountInfo.getAppId());
    }

    /**
     * check whether the item is sent by current user
     * @param item item to be checked
     * @return true if it is sent by current user
     */
    public static boolean isCurrentUserItem(jd.jszt.chatmodel.database.bean.ChatMessage item) {
        // Same test for the database bean, using its sender and senderApp fields.
        return item != null && TextUtils.equals(item.sender, AccountInfo.getPin())
                && TextUtils.equals(item.senderApp, AccountInfo.getAppId());
    }

    public static boolean isSingleChatType(int messageType) {
        // Each type predicate extracts the main type through MessageTypeUtil.getMainType and
        // compares it with constants. isGroupType and isSupportedType accept several values.
        return MessageTypeUtil.getMainType(messageType)==1;
    }

    private static boolean isTypeSeven(int messageType) {
        return MessageTypeUtil.getMainType(messageType)==7;
    }

    public static boolean isTypeThree(int messageType) {
        return MessageTypeUtil.getMainType(messageType)==3;
    }

    public static boolean isGroupType(int messageType) {
        int category = MessageTypeUtil.getMainType(messageType);
        return category==2||category==8 ;
    }

    private static boolean isTypeSix(int messageType) {
        return MessageTypeUtil.getMainType(messageType)==6;
    }

    private static boolean isTypeFive(int messageType) {
        return MessageTypeUtil.getMainType(messageType)==5;
    }

    private static boolean isTypeFour(int messageType) {
        return MessageTypeUtil.getMainType(messageType)==4;
    }

    public static boolean isSystemType(int messageType) {
        return MessageTypeUtil.getMainType(messageType)==10000;
    }

    private static boolean isSupportedType(int messageType) {
        // Main types not listed fall through to false.
        switch (MessageTypeUtil.getMainType(messageType)) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
                return true;
        }
        return false;
    }
}
