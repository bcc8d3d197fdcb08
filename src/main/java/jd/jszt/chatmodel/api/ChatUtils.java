/*
 * ChatUtilsImpl implements flushPending by failing every message that ChatMsgDao.getAllMsgs
 * returns.
 */
package jd.jszt.chatmodel.api;

/**
 * Work left pending when the connection drops.
 */
public interface ChatUtils {

    void flushPending();
}
