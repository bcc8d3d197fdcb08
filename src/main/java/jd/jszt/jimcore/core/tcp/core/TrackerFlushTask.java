/*
 * Saves the tracker info of the current TCP connection through TrackerDaoWrapper, and does nothing
 * when there is no connection.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.jimcore.core.tracker.database.TrackerDaoWrapper;
import jd.jszt.jimcore.core.tracker.database.TrackerInfo;

final class TrackerFlushTask implements Runnable {
    final NotificationService service;

    TrackerFlushTask(NotificationService service) {
        this.service = service;
    }

    public final void run() {
        // The connection is read once, so a connection replaced mid-run still saves the info of
        // the one captured here.
        TcpConnection connection = service.connection.getConnection();
        if (connection != null) {
            TrackerInfo info = connection.getTrackerInfo();
            TrackerDaoWrapper.getInstance();
            TrackerDaoWrapper.save(info);
        }
    }
}
