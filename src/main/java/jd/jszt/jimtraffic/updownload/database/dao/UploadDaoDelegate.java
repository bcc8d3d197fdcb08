/*
 * Private static copies of the upload table operations. queryAll and queryByFilePath forward to
 * UploadDao, while insert, update and delete repeat UploadDao's SQL against the helper's database.
 * All of them are private, so they are reachable only from within this class.
 */
package jd.jszt.jimtraffic.updownload.database.dao;

import android.content.ContentValues;

import java.util.List;

import jd.jszt.jimtraffic.updownload.database.UpDownLoadDatabaseHelper;
import jd.jszt.jimtraffic.updownload.database.model.UploadRecord;

/**
 * Private access to the upload table, forwarding queries to {@link UploadDao}.
 */

public final class UploadDaoDelegate {
  private static List<UploadRecord> queryAll() {
    return UploadDao.queryAll();
  }

  private static UploadRecord queryByFilePath(String filePath) {
    return UploadDao.queryByFilePath(filePath);
  }

  private static long insert(UploadRecord record) {
    ContentValues values = new ContentValues();
    values.put("type", record.type);
    values.put("tag", record.tag);
    values.put("url", record.url);
    values.put("filePath", record.filePath);
    values.put("fileName", record.fileName);
    values.put("fileSize", record.fileSize);
    values.put("fileType", record.fileType);
    values.put("dateTime", record.dateTime);
    return UpDownLoadDatabaseHelper.getDatabase().insert("upload", null, values);
  }

  /**
   * As in UploadDao.update, the row is picked by id and each text field passes through
   * String.valueOf, which turns null into the text null.
   */
  private static void update(UploadRecord record) {
    String sql = String.format(
        "UPDATE %s SET type = ?, tag = ?, url = ?, filePath = ?, fileName = ?, fileSize = ?, fileType = ?, dateTime = ? WHERE id = ?",
        "upload");
    UpDownLoadDatabaseHelper.getDatabase().execSQL(sql, new Object[]{
        record.type,
        String.valueOf(record.tag),
        String.valueOf(record.url),
        String.valueOf(record.filePath),
        String.valueOf(record.fileName),
        record.fileSize,
        String.valueOf(record.fileType),
        record.dateTime,
        record.id});
  }

  /**
   * Matches on filePath, so every row with that path is deleted.
   */
  private static void delete(UploadRecord record) {
    String sql = String.format(
        "DELETE FROM %s WHERE filePath = ?",
        "upload");
    UpDownLoadDatabaseHelper.getDatabase().execSQL(sql, new Object[]{String.valueOf(record.filePath)});
  }
}
