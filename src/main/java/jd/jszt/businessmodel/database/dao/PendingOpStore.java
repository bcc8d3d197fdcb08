/*
 * Static helpers over protocol_cache: save adds one row per packet, getPending reads one kind back
 * in insertion order, and remove drops rows once an ack arrives. Each method first asks
 * ConversationDatabaseHelper for the database, and when there is none it does nothing or returns
 * null.
 */
package jd.jszt.businessmodel.database.dao;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.businessmodel.database.entity.PendingOp;

/**
 * The protocol_cache table: packets of one kind still waiting for their ack.
 */
public final class PendingOpStore {

    private PendingOpStore() {
    }

    /** The packets of this kind, oldest first; null while the database is closed. */
    public static List<PendingOp> getPending(String type) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return null;
        }
        List<PendingOp> ops = new ArrayList<>();
        // ORDER BY id keeps insertion order, and the packet column becomes json.
        Cursor c = db.rawQuery("SELECT msgId, type, packet FROM protocol_cache WHERE type = ? ORDER BY id", new String[]{type});
        try {
            while (c.moveToNext()) {
                PendingOp op = new PendingOp();
                op.msgId = c.getString(0);
                op.type = c.getString(1);
                op.json = c.getString(2);
                ops.add(op);
            }
        } finally {
            // The cursor is closed in finally, so a failed read does not leave it open.
            c.close();
        }
        // An empty list means nothing is pending, whereas null means there was no database.
        return ops;
    }

    /** Keeps a packet until its ack. */
    public static void save(PendingOp op) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db != null) {
            // reserve3 is always 0, and nothing checks for an existing msgId, so saving twice
            // keeps two rows.
            db.execSQL("INSERT INTO protocol_cache (reserve3, msgId, type, packet) VALUES (0, ?, ?, ?)",
                    new Object[]{op.msgId, op.type, op.json});
        }
    }

    /** Its ack came: the packet is no longer pending. */
    public static void remove(String msgId) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db != null) {
            // Deletes every row with this msgId, whatever its type.
            db.execSQL("DELETE FROM protocol_cache WHERE msgId = ?", new Object[]{msgId});
        }
    }
}
