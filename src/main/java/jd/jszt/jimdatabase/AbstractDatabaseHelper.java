/*
 * Base class for WCDB-backed encrypted SQLite helpers, with a reflective builder and a tool that
 * exports a decrypted copy. Builder stores the helper subclass and version in a Config, and
 * build() hands that Config to create(). create() calls the subclass's public (Context, String,
 * String, int) constructor with the name formed as name-suffix and with the passphrase. Creation
 * failures are logged and yield null instead of throwing. copyDb() opens the helper's database,
 * then decryptWithWCDB() attaches a new file and exports the main database into it with
 * sqlcipher_export.
 */
package jd.jszt.jimdatabase;

import android.content.Context;

import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;
import java.lang.reflect.Constructor;

import jd.jszt.common.log.Logger;
import jd.jszt.net.AppInitializer;
import jd.jszt.net.FileUtils;
import jd.jszt.cservice.CoreNetConfigHolder;

/**
 * 数据库创建的基类
 */
public abstract class AbstractDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "AbstractDatabaseHelper";

    /**
     * The password becomes the key bytes in the platform default charset; a null password throws
     * here, and create() catches and logs that.
     */
    public AbstractDatabaseHelper(Context context, String name, String password, int version) {
        super(context, name, password.getBytes(), null, null, version, null);
    }

    /**
     * T is not checked against helperClass; a mismatched T surfaces as a ClassCastException where
     * the caller assigns the result of build().
     */
    public static final class Builder<T> {
        private Context context;
        private Config config;

        /**
         * Writes helperClass and version into the passed Config, so the caller's own Config object
         * is changed.
         */
        public Builder(Context context, Class helperClass, int version, Config config) {
            this.context = context;
            this.config = config;
            this.config.helperClass = helperClass;
            this.config.version = version;
        }

        /**
         * name and suffix form the database name and passphrase is the key; version and
         * helperClass are set only through the Builder constructor.
         */
        public static final class Config {
            public String name;
            public String suffix;
            public String extra;
            public String passphrase;
            private int version;
            private Class helperClass;

            private Config setName(String name) {
                this.name = name;
                return this;
            }

            private Config setSuffix(String suffix) {
                this.suffix = suffix;
                return this;
            }

            private Config setExtra(String extra) {
                this.extra = extra;
                return this;
            }

            private Config setPassphrase(String passphrase) {
                this.passphrase = passphrase;
                return this;
            }
        }

        /**
         * @param <T>
         * @return instance of {@link AbstractDatabaseHelper}
         */
        public final T build() {
            return AbstractDatabaseHelper.create(context, config);
        }
    }

    /**
     * Left empty, so a subclass that does not override these gets no schema setup and no
     * migration.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Returns null when the lookup or the constructor fails, so callers of build() must handle
     * null. Example: name "chat" and suffix "42" give "chat-42"; a null suffix gives "chat-null".
     */
    private static <T> T create(Context context, Builder.Config config) {
        String name = config.name;
        String suffix = config.suffix;
        // Must match the subclass constructor exactly, since getConstructor looks up public
        // constructors by exact types; int.class, not Integer.class, matches a primitive int
        // parameter.
        Class[] types = new Class[]{Context.class, String.class, String.class, int.class};
        Object[] arguments = new Object[]{context, name + "-" + suffix, config.passphrase, config.version};
        T instance = null;
        try {
            instance = newInstance(config.helperClass, types, arguments);
        } catch (Exception e) {
            Logger.error(TAG, "create: ", e);
        }
        return instance;
    }

    private static <T> T newInstance(Class clz, Class[] types, Object[] args) throws Exception {
        // Writes every public constructor to the log; if the exact signature is absent,
        // getConstructor throws NoSuchMethodException and create() logs it.
        Constructor[] constructors = clz.getConstructors();
        for (int i = 0, count = constructors.length; i < count; ++i) {
            Logger.info(TAG, "newInstance: " + constructors[i].toString());
        }
        return (T) clz.getConstructor(types).newInstance(args);
    }

    /**
     * Does nothing for a null helper. The copy is named after the helper's database plus the
     * current time in milliseconds, so repeated calls normally produce separate files.
     */
    public static void copyDb(AbstractDatabaseHelper helper) {
        Logger.info(TAG, "copyDb() called");

        if (helper != null) {
            // 将当前数据库解密导出到指定目录下
            String path = helper.getWritableDatabase().getPath();
            // The directory must exist before the attach step can create the target file in it.
            String extraDir = AppInitializer.getDbDirectory();
            FileUtils.mkdirs(extraDir);
            // Uses the passphrase from CoreNetConfigHolder rather than one read from the helper.
            decryptWithWCDB(path, extraDir + File.separator + helper.getDatabaseName() + "-" + System.currentTimeMillis(), CoreNetConfigHolder.getConfig().getPassphrase());
        }
    }

    /**
     * decrypt db with wcdb
     * 返回解密后的新数据库地址，失败时返回 null
     */
    public static String decryptWithWCDB(String oldDatabase, String newDatabase, String password) {
        Logger.info(TAG, "decryptWithWCDB() called with: oldDatabase = [" + oldDatabase + "], newDatabase = [" + newDatabase + "], passphrase = [***]");

        String newDbPath = null;
        File originFile = new File(oldDatabase);
        try {
            if (originFile.exists()) {
                Logger.debug(TAG, "decryptWithWCDB: new path: " + String.valueOf(newDatabase));
                File newFile = new File(newDatabase);
                // Deletes an existing target so the export writes into a new file instead of an
                // old database.
                if (newFile.exists()) {
                    Logger.debug(TAG, "decryptWithWCDB: delete: " + String.valueOf(newFile));
                    newFile.delete();
                }

                // Opens the source with the password bytes as key; a wrong password makes opening
                // or the export throw, and the catch then leaves the result null.
                SQLiteDatabase tempDb = SQLiteDatabase.openOrCreateDatabase(originFile.getAbsolutePath(), password.getBytes(), null, null);
                // Single quotes in the path are doubled so it stays a valid SQL string literal,
                // e.g. /data/it's.db becomes /data/it''s.db.
                tempDb.execSQL(String.format("ATTACH DATABASE '%s' AS decrypted KEY '';", newFile.getAbsolutePath().replace("'", "''")));
                // sqlcipher_export copies schema and data from main into the attached database; it
                // runs as a SELECT, hence stringForQuery.
                DatabaseUtils.stringForQuery(tempDb, "SELECT sqlcipher_export('decrypted', 'main');", null);
                tempDb.execSQL("DETACH DATABASE decrypted;");
                tempDb.close();

                // Set only after export and close succeed, so any exception leaves the result
                // null.
                newDbPath = newFile.getAbsolutePath();
            } else {
                Logger.debug(TAG, "decryptWithWCDB: original file not exist !!!");
            }
        } catch (Exception e) {
            Logger.error(TAG, "decryptWithWCDB: ", e);
        }
        Logger.info(TAG, "decryptWithWCDB() returned: " + String.valueOf(newDbPath));
        return newDbPath;
    }
}
