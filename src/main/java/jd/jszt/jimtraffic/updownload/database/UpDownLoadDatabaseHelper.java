/*
 * Keeps one process-wide helper for the passphrase-protected database that records downloads and
 * uploads, and creates both tables when the database is first built. create must run before
 * getDatabase, because until then getDatabase returns null, and every DAO in this package calls
 * getDatabase directly. The first create call fixes the suffix and passphrase; later calls return
 * the same instance and ignore their arguments.
 */
package jd.jszt.jimtraffic.updownload.database;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;

import jd.jszt.common.log.Logger;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

public class UpDownLoadDatabaseHelper extends AbstractDatabaseHelper
{

    private static final String TAG = "UpDownLoadDatabaseHelper";
    /**
     * Set once by create and never reset here; getDatabase reads it.
     */
    private static UpDownLoadDatabaseHelper sInstance;
    public static final String DATABASE_NAME = "chat";

    /**
     * The second null check runs under the class lock, so concurrent first calls build only one
     * helper. Only config.suffix and config.passphrase are read, and the schema version is fixed
     * at 1.
     */
    public static UpDownLoadDatabaseHelper create(Context context, Builder.Config config){
        if(sInstance == null){
            synchronized (UpDownLoadDatabaseHelper.class){
                if(sInstance == null){
                    sInstance = new UpDownLoadDatabaseHelper(context, config.suffix,config.passphrase,1);

                }
            }
        }
        return sInstance;
    }

    public static SQLiteDatabase getDatabase(){
        if(sInstance != null){
            return sInstance.getWritableDatabase();
        }
        return null;
    }

    private UpDownLoadDatabaseHelper(Context context, String nameSuffix,String passphrase, int version) {
        super(context, nameSuffix, passphrase,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // A failure here is logged and swallowed, so the database still opens without these tables
        // and later DAO calls hit a missing table.
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `tag` TEXT, `url` TEXT, `filePath` TEXT, `fileName` TEXT, `tempPath` TEXT, `tempName` TEXT, `dateTime` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `upload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `tag` TEXT, `filePath` TEXT, `fileName` TEXT, `fileSize` INTEGER NOT NULL, `fileType` TEXT, `url` TEXT, `dateTime` INTEGER NOT NULL)");
        } catch (Exception e) {
            Logger.error(TAG,"onCreate: " , e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
