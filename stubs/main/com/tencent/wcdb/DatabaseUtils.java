/*
 * Stand-in for WCDB (com.tencent.wcdb): see Cursor.java. The first column of the first row, as DatabaseUtils does.
 */
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    public static String stringForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        Cursor cursor = db.rawQuery(query, selectionArgs);
        try {
            // No row gives null here, where WCDB's stringForQuery, like Android's, throws
            // SQLiteDoneException.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
