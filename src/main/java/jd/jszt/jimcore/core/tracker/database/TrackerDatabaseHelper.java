package jd.jszt.jimcore.core.tracker.database;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;

import jd.jszt.jimdatabase.AbstractDatabaseHelper;

/**
 * The database of the chat server addresses that worked last, beside the user-info one.
 */
public class TrackerDatabaseHelper extends AbstractDatabaseHelper {
    public static final String DATABASE_NAME = "tracker";
    private static TrackerDatabaseHelper sInstance;

    public static synchronized SQLiteDatabase getDatabase() {
        return sInstance != null ? sInstance.getWritableDatabase() : null;
    }

    public static synchronized TrackerDatabaseHelper create(Context context, Builder.Config config) {
        if (sInstance == null) {
            sInstance = new Builder<TrackerDatabaseHelper>(context, TrackerDatabaseHelper.class, 1, config).build();
        }
        return sInstance;
    }

    public TrackerDatabaseHelper(Context context, String name, String password, int version) {
        super(context, name, password, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS `tracker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host` TEXT, `address` TEXT, `port` INTEGER NOT NULL, `encrypt` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
    }

    public static void copyDb() {
        copyDb(sInstance);
    }
}
