/*
 * Wraps EmojiDaoImpl calls for emoji rows, logging any exception under TAG and returning false or
 * null instead of throwing.
 */
package jd.jszt.chatmodel.dao;

import java.util.ArrayList;

import jd.jszt.chatmodel.db.entity.EmojiBean;
import jd.jszt.common.log.Logger;

public final class EmojiDao {
    private static final String TAG = "EmojiDao";
    public static boolean saveEmoji(EmojiBean emojiBean) {
        // Starts at -1, so both an exception and an insert that reports -1 count as failure;
        // insertEmoji catches its own errors, so a failed insert usually arrives here as -1.
        long rowId = -1;
        try {
            rowId = EmojiDaoImpl.insertEmoji(emojiBean);
        } catch (Exception e) {
            Logger.error(TAG, "saveEmoji err->", e);
            return false;
        }
        return -1 != rowId;
    }

    /**
     * 根据tabId删除表情
     */
    private static void deleteEmojisByTab(int tabId) {
        try {
            EmojiDaoImpl.deleteEmojisByTab(tabId);
        } catch (Exception e) {
            Logger.error(TAG, "deleteEmoji err->", e);
        }
    }

    /**
     * 返回所有表情
     */
    public static ArrayList<EmojiBean> getEmojisByTab(int tabId) {
        try {
            return EmojiDaoImpl.queryEmojisByTab(tabId);
        }catch (Exception e) {
            Logger.error(TAG, "getAllEmojis err->", e);
        }
        return null;
    }
}
