/*
 * Wraps EmojiTabDaoImpl calls for emoji tabs. Save, delete, get and update catch and log any
 * exception and return false, null or nothing. existEmojiTab and getAllEmojiTabs call straight
 * through and rely on the impl catching its own errors.
 */
package jd.jszt.chatmodel.dao;

import java.util.ArrayList;

import jd.jszt.chatmodel.db.entity.EmojiTabBean;
import jd.jszt.common.log.Logger;

public final class EmojiTabDao {
    private static final String TAG = "EmojiTabDao";
    /**
     *  保存标签
     */
    public static boolean saveEmojiTab(EmojiTabBean emojiTab) {
        // Starts at -1, so an exception and a -1 row id from the insert both give false.
        long rowId = -1;
        try {
            rowId = EmojiTabDaoImpl.insertEmojiTab(emojiTab);
        } catch (Exception e) {
            Logger.error(TAG, "saveEmojiTab err->", e);
            return false;
        }
        return -1 != rowId;
    }
    /**
     * 删除标签
     */
    private static void deleteEmojiTab(int tabId) {
        try {
            EmojiTabDaoImpl.deleteEmojiTab(tabId);
        } catch (Exception e) {
            Logger.error(TAG, "deleteTab err->", e);
        }
    }
    /**
     * 根据tabId查询标签
     */
    public static EmojiTabBean getEmojiTab(int tabId){
        // Returns null both when the impl finds no row and when the call throws.
        try {
        return EmojiTabDaoImpl.queryEmojiTab(tabId);
    }catch (Exception e) {
        Logger.error(TAG, "getEmojiTab err->", e);
    }
        return null;
}
    /**
     * 更新标签
     */
    private static void updateEmojiTab(EmojiTabBean tab) {
        try {
            EmojiTabDaoImpl.updateTab(tab);
        } catch (Exception e) {
            Logger.error(TAG, "updateTab err->", e);
        }
    }
    private static boolean existEmojiTab(int tabId) {
        return EmojiTabDaoImpl.existsEmojiTab(tabId);
    }
    /**
     * 读取本地所有标签
     */
    private static ArrayList<EmojiTabBean> getAllEmojiTabs() {
        return EmojiTabDaoImpl.queryAllEmojiTabs();
    }
}
