/*
 * Opens the per-user up/download database by filling a builder config and handing it to
 * UpDownLoadDatabaseHelper.create. Because create keeps the first helper it builds, a later call
 * for another user returns that earlier helper.
 */
package jd.jszt.jimtraffic.updownload.database;

import android.content.Context;

import jd.jszt.cservice.CoreNetConfigHolder;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

public final class UpDownLoadDatabaseInitializer {

  public static void openDatabase(Context context, String userName) {
    AbstractDatabaseHelper.Builder.Config config =
        new AbstractDatabaseHelper.Builder.Config();
    config.name = userName;
    config.suffix = UpDownLoadDatabaseHelper.DATABASE_NAME;
    config.extra = context.getDatabasePath(userName).getPath();
    config.passphrase = CoreNetConfigHolder.getConfig().getPassphrase();

      UpDownLoadDatabaseHelper.create(context, config);
  }
}
