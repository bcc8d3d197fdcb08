package jd.jszt.jimtraffic.updownload.download;

import java.util.HashSet;
import java.util.Set;

/**
 * The transfer types whose downloads are kept in the download table, and so resume where a
 * broken download stopped.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Set<String> types = new HashSet<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String type) {
        types.add(type);
    }

    public synchronized boolean isRegistered(String type) {
        return types.contains(type);
    }
}
