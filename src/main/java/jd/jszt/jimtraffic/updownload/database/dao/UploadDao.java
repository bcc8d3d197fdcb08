/*
 * Static reads and writes on the upload table. Each call fetches the helper's writable database,
 * so UpDownLoadDatabaseHelper.create must have run first. Rows are updated by id but looked up and
 * deleted by filePath, and mapCursor builds an UploadRecord from the positions in COLUMNS.
 */
package jd.jszt.jimtraffic.updownload.database.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.jimtraffic.updownload.database.UpDownLoadDatabaseHelper;
import jd.jszt.jimtraffic.updownload.database.model.UploadRecord;

/**
 * 静态使用
 */

public final class UploadDao {
  /**
   * Unlike the table definition, url comes before filePath here. mapCursor's indexes follow this
   * string, not the CREATE TABLE order.
   */
  private static final String COLUMNS = "id, type, tag, url, filePath, fileName, fileSize, fileType, dateTime";

  /**
   * type and fileSize go into NOT NULL integer columns. id is left for AUTOINCREMENT, and the new
   * row's id is returned.
   */
  public static long insert(UploadRecord user) {
    ContentValues values = new ContentValues();
    values.put("type", user.type);
    values.put("tag", user.tag);
    values.put("url", user.url);
    values.put("filePath", user.filePath);
    values.put("fileName", user.fileName);
    values.put("fileSize", user.fileSize);
    values.put("fileType", user.fileType);
    values.put("dateTime", user.dateTime);
    return UpDownLoadDatabaseHelper.getDatabase().insert("upload", null, values);
  }

  /**
   * Comes back as null, not an empty list, for an empty table. A read error is swallowed, leaving
   * whatever was mapped before it.
   */
  public static List<UploadRecord> queryAll() {
    String sql = String.format(
        "SELECT %s FROM %s",
        COLUMNS,
            "upload");
    List<UploadRecord> list = null;
    Cursor c = UpDownLoadDatabaseHelper.getDatabase().rawQuery(sql, null);
    try {
      if (c != null && c.getCount() > 0) {
        list = new ArrayList<>();
        while (c.moveToNext()) {
          UploadRecord record = mapCursor(c);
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

  public static UploadRecord queryByFilePath(String filePath) {
    String sql = String.format(
        "SELECT %s FROM %s WHERE filePath = ?",
        COLUMNS,
            "upload");
    SQLiteDatabase db = UpDownLoadDatabaseHelper.getDatabase();
    UploadRecord record = null;
    // A null filePath becomes the text null through String.valueOf and is matched as that string.
    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(filePath)});
    try {
      if (c != null && c.getCount() > 0) {
        // Only the first of several rows sharing a path is returned.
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

  public static void update(UploadRecord user) {
    String sql = String.format(
        "UPDATE %s SET type = ?, tag = ?, url = ?, filePath = ?, fileName = ?, fileSize = ?, fileType = ?, dateTime = ? WHERE id = ?",
        "upload");
    // type, fileSize, dateTime and id bind as numbers, while every text field goes through
    // String.valueOf. A null tag, url, filePath, fileName or fileType is therefore written as the
    // text null.
    UpDownLoadDatabaseHelper.getDatabase().execSQL(sql, new Object[]{
        user.type,
        String.valueOf(user.tag),
        String.valueOf(user.url),
        String.valueOf(user.filePath),
        String.valueOf(user.fileName),
        user.fileSize,
        String.valueOf(user.fileType),
        user.dateTime,
        user.id});
  }

  public static void delete(UploadRecord user) {
    String sql = String.format(
        "DELETE FROM %s WHERE filePath = ?",
        "upload");
    // Every row with the record's filePath is removed, regardless of id.
    UpDownLoadDatabaseHelper.getDatabase().execSQL(sql, new Object[]{String.valueOf(user.filePath)});
  }

  private static UploadRecord mapCursor(Cursor c) {
    UploadRecord record = new UploadRecord();
    record.id = c.getLong(0);
    // type is read with getInt and fileSize with getLong, matching their integer columns. Per
    // COLUMNS, index 3 is url and 4 is filePath.
    record.type = c.getInt(1);
    record.tag = c.getString(2);
    record.url = c.getString(3);
    record.filePath = c.getString(4);
    record.fileName = c.getString(5);
    record.fileSize = c.getLong(6);
    record.fileType = c.getString(7);
    record.dateTime = c.getLong(8);;
    return record;
  }
}
