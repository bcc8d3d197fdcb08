package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.jimcore.core.tracker.database.TrackerDatabase;
import jd.jszt.jimcore.core.tracker.database.TrackerInfo;

final class TrackerFlushTask implements Runnable {
    final NotificationService service;

    TrackerFlushTask(NotificationService service) {
        this.service = service;
    }

    public final void run() {
        TcpConnection connection = service.connection.getConnection();
        if (connection != null) {
            TrackerInfo info = connection.getTrackerInfo();
            TrackerDatabase.getInstance();
            TrackerDatabase.save(info);
        }
    }
}
