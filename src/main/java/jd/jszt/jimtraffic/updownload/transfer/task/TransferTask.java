package jd.jszt.jimtraffic.updownload.transfer.task;

import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.jszt.jimtraffic.updownload.database.UpDownLoadDatabaseHelper;
import jd.jszt.jimtraffic.updownload.database.dao.DownloadDao;
import jd.jszt.jimtraffic.updownload.database.model.DownloadRecord;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.manager.TrafficManager;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;

/**
 * One download by plain GET into dir/fileName, through dir/fileName.tmp. For the types that
 * DownloadManager registers, the download table keeps the record and a broken download goes on
 * from the temp file's length with a Range request.
 */
public class TransferTask implements Runnable {
    private static final int TIMEOUT = 15000;
    final String type;
    final Object tag;
    final String url;
    final String dir;
    final String fileName;
    final Bundle extras;
    private final List<TransferListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean cancelled;
    private volatile int progress;
    private final Runnable onEnd;

    public TransferTask(String type, Object tag, String url, String dir, String fileName,
                        TransferListener listener, Bundle extras, Runnable onEnd) {
        this.type = type;
        this.tag = tag;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.extras = extras;
        this.onEnd = onEnd;
        addListener(listener);
    }

    /** Percent done. */
    public int getProgress() {
        return progress;
    }

    public void setListener(TransferListener listener) {
        listeners.clear();
        addListener(listener);
    }

    public void addListener(TransferListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        try {
            for (TransferListener l : listeners) l.onStart(tag, extras);
            download();
        } catch (IOException e) {
            for (TransferListener l : listeners) l.onError(tag, e, extras);
        } finally {
            onEnd.run();
            for (TransferListener l : listeners) l.onComplete(tag, extras);
        }
    }

    private void download() throws IOException {
        new File(dir).mkdirs();
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
        boolean recorded = DownloadManager.getInstance().isRegistered(type) && UpDownLoadDatabaseHelper.getDatabase() != null;
        DownloadRecord record = recorded ? DownloadDao.queryByUrl(url) : null;
        if (record != null && record.fileName != null && target.isFile()) {
            progress = 100;
            for (TransferListener l : listeners) l.onSuccess(tag, target.getAbsolutePath(), extras);
            return;
        }
        if (record == null && recorded) {
            record = new DownloadRecord();
            record.type = type;
            record.tag = String.valueOf(tag);
            record.url = url;
            record.tempPath = dir;
            record.tempName = temp.getName();
            record.dateTime = System.currentTimeMillis();
            DownloadDao.insert(record);
            record = DownloadDao.queryByUrl(url);
        }
        if (record == null) {
            temp.delete();
        }
        long offset = temp.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                for (TransferListener l : listeners) l.onFailure(tag, code, connection.getResponseMessage(), extras);
                return;
            }
            if (offset > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
                for (TransferListener l : listeners) l.onReset(tag, extras);
            }
            long total = offset + connection.getContentLength();
            long done = offset;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, offset > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancelled) {
                        for (TransferListener l : listeners) l.onCancel(tag, extras);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    TrafficManager.getInstance().addDownloaded(n);
                    progress = total > 0 ? (int) (done * 100 / total) : 0;
                    for (TransferListener l : listeners) l.onProgress(tag, done, total, extras);
                }
            }
        } finally {
            connection.disconnect();
        }
        target.delete();
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp);
        }
        if (record != null) {
            record.filePath = dir;
            record.fileName = fileName;
            record.dateTime = System.currentTimeMillis();
            DownloadDao.update(record);
        }
        progress = 100;
        for (TransferListener l : listeners) l.onSuccess(tag, target.getAbsolutePath(), extras);
    }
}
