/*
 * Fills a database config keyed by the user's pin, with the core's passphrase, and hands it to
 * UserInfoDatabaseHelper.create.
 */
package jd.jszt.jimcore.core;

import android.content.Context;

import jd.jszt.cservice.CoreNetConfigHolder;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDatabaseHelper;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

/**
 * Opens the core's user-info database for a pin, as ChatDatabaseInitializer does for the chat one.
 */
public final class CoreDatabaseInitializer {

    private CoreDatabaseInitializer() {
    }

    public static void initDatabase(Context context, String pin) {
        AbstractDatabaseHelper.Builder.Config config = new AbstractDatabaseHelper.Builder.Config();
        config.name = pin;
        config.suffix = UserInfoDatabaseHelper.DATABASE_NAME;
        // getDatabasePath gives the path of the app's database file named by the pin; for example,
        // pin "u1" gives a path ending in databases/u1.
        config.extra = context.getDatabasePath(pin).getPath();
        config.passphrase = CoreNetConfigHolder.getConfig().getPassphrase();
        UserInfoDatabaseHelper.create(context, config);
    }
}
