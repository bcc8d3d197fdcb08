/*
 * Owns the single helper instance behind the userInfo database and hands out its writable
 * connection. create must run before any DAO call, since getDatabase returns null until then.
 * closeDb closes the connection and drops the instance, so the next use needs another create.
 */
package jd.jszt.jimcore.core.userInfo.database;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;

import jd.jszt.common.log.Logger;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

public class UserInfoDatabaseHelper extends AbstractDatabaseHelper{
    public static final String DATABASE_NAME = "userInfo";
    private static final String TAG = "UserInfoDatabaseHelper";
    private static final int DATABASE_VERSION = 1;
    private static UserInfoDatabaseHelper sInstance = null;


    public static synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase instance = null;
        if(sInstance != null){
            instance = sInstance.getWritableDatabase();
        }
        return instance;
    }

    public static synchronized UserInfoDatabaseHelper getInstance() {
        return sInstance;
    }

    /**
     * Once an instance exists, later calls return it unchanged, and their context and config are
     * not used.
     */
    public static synchronized UserInfoDatabaseHelper create(Context context, Builder.Config config) {
        if (sInstance == null) {
            synchronized (UserInfoDatabaseHelper.class) {
                if (sInstance == null) {
                    Builder builder =
                            new Builder(context, UserInfoDatabaseHelper.class, DATABASE_VERSION, config);
                    sInstance = (UserInfoDatabaseHelper)builder.build();
                }
            }
        }
        return sInstance;
    }

    public UserInfoDatabaseHelper(Context context, String name, String uin, int version) {
        super(context, name, uin, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // The schema has no unique constraint on pin or appId, so duplicate users are prevented
        // only by the wrapper's query-before-insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `userInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pin` TEXT, `appId` TEXT, `aid` TEXT, `token` TEXT, `cr` TEXT, `myPin` TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }



    public static void closeDb(){
        try {
            if(sInstance != null){
                sInstance.getWritableDatabase().close();
            }
        } catch (Throwable t) {
            Logger.error(TAG, "close: ", t);
        } finally {
            // Cleared in finally, so even a failed close leaves the helper uncreated and
            // getDatabase returning null.
            sInstance = null;
        }
    }
    public static void copyDb(){
        Logger.debug(TAG, "copyDb() called");
        // Passes the current instance, which is null before create or after closeDb.
        copyDb(sInstance);
    }
}
