package jd.jszt.jimcore.core.tracker.database;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.common.log.Logger;

/**
 * The tracker table: the last server that accepted a login.
 */
public final class TrackerDaoWrapper {
    private static final String TAG = "TrackerDaoWrapper";
    private static final TrackerDaoWrapper INSTANCE = new TrackerDaoWrapper();

    private TrackerDaoWrapper() {
    }

    public static TrackerDaoWrapper getInstance() {
        return INSTANCE;
    }

    /** Keeps only the given server. Does nothing while the database is closed. */
    public static void save(TrackerInfo info) {
        SQLiteDatabase db = TrackerDatabaseHelper.getDatabase();
        if (db == null || info == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("host", info.host);
        values.put("address", info.address);
        values.put("port", info.port);
        values.put("encrypt", info.encrypt);
        values.put("type", info.type);
        db.beginTransaction();
        try {
            db.delete("tracker", null, null);
            db.insert("tracker", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<TrackerInfo> getAll() {
        List<TrackerInfo> list = new ArrayList<>();
        SQLiteDatabase db = TrackerDatabaseHelper.getDatabase();
        if (db == null) {
            return list;
        }
        Cursor c = db.rawQuery("SELECT host, address, port, encrypt, type FROM tracker", null);
        try {
            while (c.moveToNext()) {
                TrackerInfo info = new TrackerInfo();
                info.host = c.getString(0);
                info.address = c.getString(1);
                info.port = c.getInt(2);
                info.encrypt = c.getInt(3);
                info.type = c.getInt(4);
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteAll() {
        try {
            SQLiteDatabase db = TrackerDatabaseHelper.getDatabase();
            if (db != null) {
                db.delete("tracker", null, null);
            }
        } catch (Exception e) {
            Logger.error(TAG, "deleteAll: ", e);
        }
    }
}
