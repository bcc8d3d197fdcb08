/*
 * Static reads and writes on the download table. Each call fetches the helper's writable database,
 * so the helper must have been created first. Rows are updated by id but looked up and deleted by
 * url, and mapCursor turns a row into a DownloadRecord by column position in COLUMNS.
 */
package jd.jszt.jimtraffic.updownload.database.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.jimtraffic.updownload.database.UpDownLoadDatabaseHelper;
import jd.jszt.jimtraffic.updownload.database.model.DownloadRecord;

/**
 * 静态使用
 */

public final class DownloadDao {
  /**
   * mapCursor's indexes 0 to 8 depend on this column order, so reordering it breaks the mapping.
   */
  private static final String COLUMNS = "id, type, tag, url, filePath, fileName, tempPath, tempName, dateTime ";

  /**
   * id is left out so AUTOINCREMENT assigns it; the value returned is what SQLiteDatabase.insert
   * gives for the new row.
   */
  public static long insert(DownloadRecord record) {
    ContentValues values = new ContentValues();
    values.put("type", record.type);
    values.put("tag", record.tag);
    values.put("url", record.url);
    values.put("filePath", record.filePath);
    values.put("fileName", record.fileName);
    values.put("tempPath", record.tempPath);
    values.put("tempName", record.tempName);
    values.put("dateTime", record.dateTime);
    return UpDownLoadDatabaseHelper.getDatabase().insert("download", null, values);
  }

  /**
   * Returns null, not an empty list, when the table is empty. An exception while reading is
   * swallowed, so the caller may get only the rows mapped so far.
   */
  public static List<DownloadRecord> queryAll() {
    String sql = String.format(
        "SELECT %s FROM %s",
        COLUMNS,
            "download");
    List<DownloadRecord> list = null;
    Cursor c = UpDownLoadDatabaseHelper.getDatabase().rawQuery(sql, null);
    try {
      if (c != null && c.getCount() > 0) {
        list = new ArrayList<>();
        while (c.moveToNext()) {
          DownloadRecord record = mapCursor(c);
          list.add(record);
        }
      }
    } catch (Exception ignored) {
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return list;
  }

  public static DownloadRecord queryByUrl(String url) {
    String sql = String.format(
        "SELECT %s FROM %s WHERE url = ?",
        COLUMNS,
            "download");
    SQLiteDatabase db = UpDownLoadDatabaseHelper.getDatabase();
    DownloadRecord record = null;
    // String.valueOf turns a null url into the text null, so it matches only rows storing that
    // string.
    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(url)});
    try {
      if (c != null && c.getCount() > 0) {
        // Only the first matching row is mapped, even when several rows share the url.
        c.moveToNext();
        record = mapCursor(c);
      }
    } catch (Exception ignored) {
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return record;
  }

  public static void update(DownloadRecord user) {
    String sql = String.format(
        "UPDATE %s SET type = ?, tag = ?, url = ?, filePath = ?, fileName = ?, tempPath = ?, tempName = ?, dateTime = ? WHERE id = ?",
        "download");
    // type and url pass through String.valueOf, so a null one is stored as the text null. The row
    // is chosen by id, so an id that matches no row changes nothing.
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

  public static void delete(DownloadRecord id) {
    String sql = String.format(
        "DELETE FROM %s WHERE url = ?",
        "download");
    // Removes every row with this url, not just the one with the record's id.
    UpDownLoadDatabaseHelper.getDatabase().execSQL(sql, new Object[]{String.valueOf(id.url)});
  }

  private static DownloadRecord mapCursor(Cursor c) {
    DownloadRecord record = new DownloadRecord();
    // Indexes follow COLUMNS, for example index 3 is url and 8 is dateTime.
    record.id = c.getLong(0);
    record.type = c.getString(1);
    record.tag = c.getString(2);
    record.url = c.getString(3);
    record.filePath = c.getString(4);
    record.fileName = c.getString(5);
    record.tempPath = c.getString(6);
    record.tempName = c.getString(7);
    record.dateTime = c.getLong(8);
    return record;
  }
}
