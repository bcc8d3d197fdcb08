package jd.jszt.jimcore.core.tracker;

import android.os.Message;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.userInfo.UserInfo;

/**
 * Finds the chat server for a login and follows which user it serves.
 */
public final class ConnectionTracker {
    private static final String TAG = "ConnectionTracker";
    private final NotificationService service;
    private volatile UserInfo user;

    public ConnectionTracker(NotificationService service) {
        this.service = service;
    }

    /**
     * False when a server is known, so the login connects at once. Otherwise the login waits for
     * the tracker's answer, which is 1001031 (no server found) here.
     */
    public boolean startTracking(UserInfo userInfo) {
        if (!TrackerProvider.getTrackers().isEmpty()) {
            return false;
        }
        Logger.warn(TAG, "startTracking: no chat server configured");
        service.sendMessage(Message.obtain(null, 1001031, userInfo));
        return true;
    }

    /** The server now serves this signed-in user. */
    public void start(UserInfo userInfo) {
        user = userInfo;
        Logger.info(TAG, "start: " + userInfo.pin);
    }

    public void stop() {
        user = null;
    }
}
