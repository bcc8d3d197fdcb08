package jd.jszt.businessmodel;

import jd.jszt.chatmodel.api.ChatUtils;
import jd.jszt.common.log.Logger;

/**
 * On a disconnect, the log lines kept in memory are written out.
 */
public class ChatUtilsImpl implements ChatUtils {

    @Override
    public final void flushPending() {
        Logger.flush();
    }
}
