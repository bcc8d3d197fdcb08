/*
 * Keeps one shared ConversationDatabaseHelper in sInstance and defines the chat schema. create
 * builds the helper through AbstractDatabaseHelper.Builder once, getInstance and getDatabase read
 * it, and closeDb closes and clears it so a later create starts again. These static methods are
 * synchronized on the class. onCreate makes the message, recent-conversation, contact,
 * protocol-cache and emoji tables with their indexes. onUpgrade only adds the two emoji tables
 * when they are missing.
 */
package jd.jszt.businessmodel.database;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;

import jd.jszt.common.log.Logger;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

public class ConversationDatabaseHelper extends AbstractDatabaseHelper {
    private static final String TAG = "ConversationDatabaseHelper";
    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * 聊天数据库名称
     */
    public static final String DATABASE_NAME = "chat";
    /**
     * Null until create succeeds and again after closeDb.
     */
    private static ConversationDatabaseHelper sInstance;

    public static synchronized SQLiteDatabase getDatabase() {
        // Returns null instead of throwing when no helper exists, so callers must check the
        // result.
        return sInstance != null ? sInstance.getWritableDatabase() : null;
    }

    public static synchronized ConversationDatabaseHelper create(Context ctx, AbstractDatabaseHelper.Builder.Config config) {
        // Only the first call builds a helper; later calls return the existing one and ignore
        // their ctx and config until closeDb resets sInstance.
        if (sInstance == null) {
            synchronized (ConversationDatabaseHelper.class) {
                if (sInstance == null) {
                    Builder<ConversationDatabaseHelper> builder =
                            new Builder<>(ctx, ConversationDatabaseHelper.class, DATABASE_VERSION, config);
                    // The Builder gets this class, DATABASE_VERSION and the config whose name,
                    // suffix, extra and passphrase ChatDatabaseInitializer fills in.
                    sInstance = builder.build();
                }
            }
        }
        return sInstance;
    }

    public static synchronized ConversationDatabaseHelper getInstance() {
        return sInstance;
    }

    /**
     * Passes name, passphrase and version unchanged to AbstractDatabaseHelper.
     */
    public ConversationDatabaseHelper(Context context, final String name, final String passphrase, final int version) {
        super(context, name, passphrase, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base class's onCreate runs before any chat table is created.
        super.onCreate(db);
        try {
            //消息聊天
            String exp = "CREATE TABLE IF NOT EXISTS `chatMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reserve1` TEXT, `reserve2` TEXT, `reserve3` INTEGER NOT NULL, `msgId` TEXT, `msgType` INTEGER NOT NULL, `mid` INTEGER NOT NULL, `sessionId` TEXT COLLATE NOCASE, `msg` TEXT, `timestamp` INTEGER NOT NULL, `sentTimestamp` INTEGER NOT NULL, `gid` TEXT, `sender` TEXT COLLATE NOCASE, `senderApp` TEXT COLLATE NOCASE, `receiver` TEXT COLLATE NOCASE, `receiverApp` TEXT COLLATE NOCASE, `ext` TEXT, `expire` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, `tState` INTEGER NOT NULL, `state` INTEGER NOT NULL, `readState` INTEGER NOT NULL, `search` TEXT COLLATE NOCASE, `type` INTEGER NOT NULL, `venderId` TEXT, `entry` TEXT, `groupId` TEXT, `param` TEXT, `chatinfo` TEXT, `keyWordPrompt` TEXT, `urlPromptMap` TEXT, `contentTranslate` TEXT, `actionCode` TEXT)";
            db.execSQL(exp);
            // The pair msgId and mid must be unique: a second row with the same pair fails, while
            // the same msgId with a different mid is allowed.
            exp = "CREATE UNIQUE INDEX `ncm_idx01` ON `chatMessage` (`msgId`, `mid`)";
            db.execSQL(exp);
            // These composite indexes lead with sessionId, so per-session queries filtered on
            // state or ordered by mid can use them.
            exp = "CREATE  INDEX `ncm_idx02` ON `chatMessage` (`sessionId`, `state`, `mid`)";
            db.execSQL(exp);
            exp = "CREATE  INDEX `ncm_idx03` ON `chatMessage` (`sessionId`, `mid`)";
            db.execSQL(exp);
            exp = "CREATE  INDEX `ncm_idx04` ON `chatMessage` (`sessionId`, `state`)";
            db.execSQL(exp);
            // Serves lookups by msgId alone, without mid.
            exp = "CREATE  INDEX `ncm_idx06` ON `chatMessage` (`msgId`)";
            db.execSQL(exp);
            exp = "CREATE  INDEX `ncm_idx07` ON `chatMessage` (`sessionId`, `mid`)";
            db.execSQL(exp);

            //最近联系人
            exp = "CREATE TABLE IF NOT EXISTS `recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reserve1` TEXT, `reserve2` TEXT, `reserve3` INTEGER NOT NULL, `sessionId` TEXT COLLATE NOCASE, `tPin` TEXT COLLATE NOCASE, `tApp` TEXT COLLATE NOCASE, `type` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, `msgId` TEXT, `draft` TEXT, `mid` INTEGER NOT NULL, `maxReadMid` INTEGER NOT NULL, `lastMid` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `sortTimestamp` INTEGER NOT NULL, `opt` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `content` TEXT, `state` INTEGER NOT NULL, `mediaState` INTEGER NOT NULL, `venderId` TEXT)";
            db.execSQL(exp);
            // Allows one recent row per sessionId; a plain insert for a session that already has a
            // row fails.
            exp = "CREATE UNIQUE INDEX `rc_idx01` ON `recent` (`sessionId`)";
            db.execSQL(exp);

            //联系人信息
            exp = "CREATE TABLE IF NOT EXISTS `contactinfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reserve1` TEXT, `reserve2` TEXT, `reserve3` INTEGER NOT NULL, `uid` TEXT COLLATE NOCASE, `app` TEXT COLLATE NOCASE, `name` TEXT, `avatar` TEXT, 'contactType' INTEGER NOT NULL)";
            db.execSQL(exp);
            // Each uid and app pair is unique; ci_idx02 serves lookups by uid across all apps.
            exp = "CREATE UNIQUE INDEX `ci_idx01` ON `contactinfo` (`uid`, `app`)";
            db.execSQL(exp);
            exp = "CREATE  INDEX `ci_idx02` ON `contactinfo` (`uid`)";
            db.execSQL(exp);

            //消息缓存协议表
            exp = "CREATE TABLE IF NOT EXISTS `protocol_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reserve1` TEXT, `reserve2` TEXT, `reserve3` INTEGER NOT NULL, `msgId` TEXT COLLATE NOCASE, `type` TEXT COLLATE NOCASE, `packet` TEXT)";
            db.execSQL(exp);
            // The emoji tables are also created in onUpgrade; IF NOT EXISTS turns the second
            // creation into a no-op.
            exp = "CREATE TABLE IF NOT EXISTS 'emojitab' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reserve1` TEXT, `reserve2` TEXT, `reserve3` INTEGER NOT NULL, 'tabId' INTEGER, 'version' TEXT, 'imgUrl' TEXT, 'tabUrl' TEXT, 'imgPath' TEXT, 'zipUrl' TEXT, 'name' TEXT, 'md5' TEXT, 'descr' TEXT)";
            db.execSQL(exp);

            exp = "CREATE TABLE IF NOT EXISTS 'emoji' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reserve1` TEXT, `reserve2` TEXT, `reserve3` INTEGER NOT NULL, 'tabId' INTEGER, 'url' TEXT, 'path' TEXT, 'name' TEXT, 'desc' TEXT, 'emojiId' TEXT)";
            db.execSQL(exp);

        } catch (Exception e) {
            // All statements share one try, so the first failing statement is logged and every
            // later table and index is skipped while onCreate still returns normally.
            Logger.error(TAG, "onCreate: ", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each emoji table has its own try, so a failure on emojitab is logged and emoji is still
        // attempted; neither step looks at oldVersion or newVersion.
        super.onUpgrade(db, oldVersion, newVersion);
        String exp;
        try {
            exp = "CREATE TABLE IF NOT EXISTS 'emojitab' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reserve1` TEXT, `reserve2` TEXT, `reserve3` INTEGER NOT NULL, 'tabId' INTEGER, 'version' TEXT, 'imgUrl' TEXT, 'tabUrl' TEXT, 'imgPath' TEXT, 'zipUrl' TEXT, 'name' TEXT, 'md5' TEXT, 'descr' TEXT)";
            db.execSQL(exp);
        } catch (Exception e) {
            Logger.error(TAG, "update create emojitab err", e);
        }
        try {
            exp = "CREATE TABLE IF NOT EXISTS 'emoji' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reserve1` TEXT, `reserve2` TEXT, `reserve3` INTEGER NOT NULL, 'tabId' INTEGER, 'url' TEXT, 'path' TEXT, 'name' TEXT, 'desc' TEXT, 'emojiId' TEXT)";
            db.execSQL(exp);
        } catch (Exception e) {
            Logger.error(TAG, "update create emoji err", e);
        }
    }
    public static void copyDb() {
        // Passes the current instance to the base copy routine; that instance is null before
        // create or after closeDb.
        AbstractDatabaseHelper.copyDb(sInstance);
    }
    /**
     * After this, getInstance returns null, which lets ChatDatabaseInitializer.initDatabase build
     * a new helper; a second call does nothing.
     */
    public static synchronized void closeDb() {
        if (sInstance != null) {
            sInstance.close();
            sInstance = null;
        }
    }
}
