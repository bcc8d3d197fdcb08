/*
 * Stand-in for WCDB's SQLiteOpenHelper (see com/tencent/wcdb/Cursor.java): an android.database.sqlite
 * helper underneath, handing the subclass the wrapped database. The password has no cipher to feed.
 */
package com.tencent.wcdb.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase wrapped;

    /** cipher, factory and errorHandler: WCDB's types; the project passes null for them. */
    public SQLiteOpenHelper(Context context, String name, byte[] password, Object cipher, Object factory,
                            int version, Object errorHandler) {
        // cipher, factory and errorHandler are ignored here, where WCDB uses them. The Android
        // helper gets no cursor factory and its default error handler.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.android() != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public void close() {
        helper.close();
    }

    public String getDatabaseName() {
        return helper.getDatabaseName();
    }
}
