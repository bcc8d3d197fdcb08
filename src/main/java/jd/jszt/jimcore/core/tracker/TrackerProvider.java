package jd.jszt.jimcore.core.tracker;

import android.text.TextUtils;

import java.util.List;

import jd.jszt.jimcore.core.tracker.database.TrackerDaoWrapper;
import jd.jszt.jimcore.core.tracker.database.TrackerInfo;

/**
 * The chat servers to try, in order: the one that worked last, then the configured one. The
 * setting "cservice.chat.server" (a system property, "host:port") names the server, and
 * "cservice.chat.tls" = "true" makes it TLS.
 */
public final class TrackerProvider {
    public static final String SERVER_SETTING = "cservice.chat.server";
    public static final String TLS_SETTING = "cservice.chat.tls";

    private TrackerProvider() {
    }

    public static List<TrackerInfo> getTrackers() {
        List<TrackerInfo> trackers = TrackerDaoWrapper.getInstance().getAll();
        String server = System.getProperty(SERVER_SETTING);
        if (!TextUtils.isEmpty(server)) {
            int colon = server.lastIndexOf(':');
            TrackerInfo info = new TrackerInfo();
            info.host = server.substring(0, colon);
            info.port = Integer.parseInt(server.substring(colon + 1));
            info.encrypt = Boolean.parseBoolean(System.getProperty(TLS_SETTING)) ? 1 : 0;
            trackers.add(info);
        }
        return trackers;
    }
}
