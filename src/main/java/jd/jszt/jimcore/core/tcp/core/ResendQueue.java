/*
 * Holds sent messages that may need sending again, matched by message id, in one shared
 * copy-on-write list. add replaces any older entry with the same id, and remove and removeByIds
 * drop entries by id. resendAll walks the list once, expires messages older than two minutes, and
 * resends the rest through ServiceRegistry with the current user's aid. It then empties the list.
 * add and remove accept only messages with a non-empty id for which isEncrypted returns true.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDaoWrapper;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcore.message.service.ServiceRegistry;

public class ResendQueue {

    private static final String tag = "UtilsResendPacket";

    private volatile static ResendQueue instance = null;

    private ResendQueue() {
    }

    public static ResendQueue getInstance() {
        if (instance == null) {
            synchronized (ResendQueue.class) {
                if (instance == null) {
                    instance = new ResendQueue();
                }
            }
        }
        return instance;
    }


    /**
     * message id is necessary
     */
    public static boolean isResendable(BaseMessage message) {
        // Null, a null or empty id, or isEncrypted false all give false, so add and remove return
        // early for them.
        return message != null && !TextUtils.isEmpty(message.id) && message.isEncrypted();
    }

    /**
     * Copy-on-write lets the loops below iterate a snapshot while removing from the list; each
     * write copies the backing array.
     */
    private final CopyOnWriteArrayList<BaseMessage> resendList = new CopyOnWriteArrayList<>();

    public final void add(BaseMessage message) {
        if (!isResendable(message)) return;
        // At most one older entry with the same id is removed before the new one is appended, so
        // re-adding a message moves it to the end.
        for (BaseMessage old : resendList) {
            if (old.id.equals(message.id)) {
                Logger.debug(tag, "add: same packet, just remove it this time");
                resendList.remove(old);
                break;
            }
        }
        if (message != null) {
            Logger.debug(tag, "add: packet = [" + message.toString() + "]");
            resendList.add(message);
        } else {
            Logger.debug(tag, "add: packet = [" + message + "]");
        }

    }

    public final void remove(BaseMessage message) {
        if (!isResendable(message)) return;
        for (BaseMessage old : resendList) {
            if (old.id.equals(message.id)) {
                Logger.debug(tag, "remove: same packet, just remove it this time");
                resendList.remove(old);
                break;
            }
        }
        if (message != null) {
            Logger.debug(tag, "add: packet = [" + message.toString() + "]");
        } else {
            Logger.debug(tag, "add: packet = [" + message + "]");
        }

    }

    public final void removeByIds(ArrayList<String> msgIds) {
        // A null or empty list does nothing; for each id, only the first matching entry is
        // removed.
        if (msgIds != null && msgIds.size() > 0) {
            for (String msgId : msgIds) {
                for (BaseMessage old : resendList) {
                    // Every stored message passed isResendable, so old.id is non-empty and equals
                    // can be called on it.
                    if (old.id.equals(msgId)) {
                        Logger.debug(tag, "add: same packet, just remove it this time");
                        resendList.remove(old);
                        break;
                    }
                }
            }
        }
    }

    public final void resendAll() {
        Logger.debug(tag, "resend() called");

        for (BaseMessage message : resendList) {
            // Age is measured from timestamp2: a message 130000 ms old exceeds 120000 and gets
            // onRead instead of a resend, while one 60000 ms old is sent again.
            if (System.currentTimeMillis() - message.timestamp2 > 120000) {
                message.onRead();
            } else {

                // The user is read from the DAO for each resent message; with no user, the message
                // keeps its existing aid.
                UserInfo user = UserInfoDaoWrapper.getInstance().getUserInfo();
                if (user != null)
                    message.aid = user.aid;

                ServiceRegistry.getInstance().sendMessage(message);
            }
        }
        // The loop's iterator works on a snapshot, so this clear also drops messages added while
        // the loop ran.
        resendList.clear();
    }

    public final void clear() {
        resendList.clear();
    }
}
