/*
 * Holds private static copies of the download table operations. The two queries forward to
 * DownloadDao, while insert, update and delete repeat its SQL and bindings against the helper's
 * database. Every method is private, so only code inside this class can call them.
 */
package jd.jszt.jimtraffic.updownload.database.dao;

import android.content.ContentValues;

import java.util.List;

import jd.jszt.jimtraffic.updownload.database.UpDownLoadDatabaseHelper;
import jd.jszt.jimtraffic.updownload.database.model.DownloadRecord;

/**
 * Private access to the download table, forwarding queries to {@link DownloadDao}.
 */

public final class DownloadDaoDelegate {
    private static List<DownloadRecord> queryAll() {
        return DownloadDao.queryAll();
    }

    private static DownloadRecord queryByUrl(String url) {
        return DownloadDao.queryByUrl(url);
    }

    /**
     * Mirrors DownloadDao.insert column for column. id is omitted so the table assigns it, and the
     * new row's id is returned.
     */
    private static long insert(DownloadRecord user) {
        ContentValues values = new ContentValues();
        values.put("type", user.type);
        values.put("tag", user.tag);
        values.put("url", user.url);
        values.put("filePath", user.filePath);
        values.put("fileName", user.fileName);
        values.put("tempPath", user.tempPath);
        values.put("tempName", user.tempName);
        values.put("dateTime", user.dateTime);
        return UpDownLoadDatabaseHelper.getDatabase().insert("download", null, values);
    }

    /**
     * type and url are bound as text through String.valueOf; the other fields as they are, so a
     * null one stays null.
     */
    private static void update(DownloadRecord user) {
        String sql = String.format(
            "UPDATE %s SET type = ?, tag = ?, url = ?, filePath = ?, fileName = ?, tempPath = ?, tempName = ?, dateTime = ? WHERE id = ?",
            "download");
        UpDownLoadDatabaseHelper.getDatabase().execSQL(sql, new Object[]{
            String.valueOf(user.type),
            user.tag,
            String.valueOf(user.url),
            user.filePath,
            user.fileName,
            user.tempPath,
            user.tempName,
            user.dateTime,
            user.id});
    }

    /**
     * Deletes by url, so every row sharing the record's url goes, whatever its id.
     */
    private static void delete(DownloadRecord id) {
        String sql = String.format(
            "DELETE FROM %s WHERE url = ?",
            "download");
        UpDownLoadDatabaseHelper.getDatabase().execSQL(sql, new Object[]{String.valueOf(id.url)});
    }
}
