package jd.jszt.jimtraffic.updownload.manager;

import jd.jszt.common.log.Logger;

/**
 * Counts the bytes the transfers moved; flush logs and resets the counts.
 */
public final class TrafficManager {
    private static final TrafficManager INSTANCE = new TrafficManager();
    private long downloaded;
    private long uploaded;

    private TrafficManager() {
    }

    public static TrafficManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addDownloaded(long bytes) {
        downloaded += bytes;
    }

    public synchronized void addUploaded(long bytes) {
        uploaded += bytes;
    }

    public synchronized void flush() {
        Logger.info("TrafficManager", "downloaded " + downloaded + " bytes, uploaded " + uploaded + " bytes");
        downloaded = 0;
        uploaded = 0;
    }
}
