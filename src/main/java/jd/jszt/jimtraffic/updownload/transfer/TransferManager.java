package jd.jszt.jimtraffic.updownload.transfer;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.jszt.jimcore.thread.ThreadPools.NamedThreadFactory;
import jd.jszt.jimtraffic.updownload.database.UpDownLoadDatabaseHelper;
import jd.jszt.jimtraffic.updownload.database.dao.DownloadDao;
import jd.jszt.jimtraffic.updownload.database.model.DownloadRecord;
import jd.jszt.jimtraffic.updownload.transfer.task.TransferTask;

/**
 * Downloads by type: each type has the folder registerPath gave it; a task is known by its type
 * and tag while it runs.
 */
public final class TransferManager {
    private static final TransferManager INSTANCE = new TransferManager();
    private final Map<String, String> paths = new HashMap<>();
    private final Map<String, TransferTask> tasks = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new NamedThreadFactory("transfer"));

    private TransferManager() {
    }

    public static TransferManager getInstance() {
        return INSTANCE;
    }

    private static String key(String type, Object tag) {
        return type + "/" + tag;
    }

    public synchronized void registerPath(String type, String dir) {
        paths.put(type, dir);
    }

    public void download(String type, Object tag, String url, String fileName, TransferListener listener) {
        startTask(type, tag, url, fileName, listener, new Bundle());
    }

    /** A task already running for the type and tag gets the listener instead of a second download. */
    public synchronized void startTask(final String type, final Object tag, String url, String fileName,
                                       TransferListener listener, Bundle extras) {
        TransferTask running = tasks.get(key(type, tag));
        if (running != null) {
            running.setListener(listener);
            return;
        }
        String dir = paths.get(type);
        if (dir == null) {
            throw new IllegalStateException("no path registered for " + type);
        }
        TransferTask task = new TransferTask(type, tag, url, dir, fileName, listener, extras, new Runnable() {
            @Override
            public void run() {
                synchronized (TransferManager.this) {
                    tasks.remove(key(type, tag));
                }
            }
        });
        tasks.put(key(type, tag), task);
        executor.execute(task);
    }

    public synchronized TransferTask findTask(String type, Object tag) {
        return tasks.get(key(type, tag));
    }

    public synchronized void cancelTask(String type, Object tag) {
        TransferTask task = tasks.get(key(type, tag));
        if (task != null) {
            task.cancel();
        }
    }

    public synchronized void cancelAll() {
        for (TransferTask task : tasks.values()) {
            task.cancel();
        }
    }

    /** The finished download of this type and tag, or null. */
    public DownloadRecord findRecord(String type, Object tag) {
        for (DownloadRecord record : records()) {
            if (type.equals(record.type) && String.valueOf(tag).equals(record.tag) && record.fileName != null) {
                return record;
            }
        }
        return null;
    }

    public void removeRecord(String type, Object tag) {
        for (DownloadRecord record : records()) {
            if (type.equals(record.type) && String.valueOf(tag).equals(record.tag)) {
                DownloadDao.delete(record);
            }
        }
    }

    private static List<DownloadRecord> records() {
        List<DownloadRecord> all = UpDownLoadDatabaseHelper.getDatabase() == null ? null : DownloadDao.queryAll();
        return all == null ? Collections.<DownloadRecord>emptyList() : all;
    }
}
