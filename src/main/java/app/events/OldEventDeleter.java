/*
 * Purges events whose timestamp is before a cutoff: it first counts those rows per transport_name
 * and reports each count as dropped for being too old, then deletes them and returns the number
 * deleted.
 */
package app.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reports the events older than the cutoff as dropped, per transport, and deletes them.
 */
public final class OldEventDeleter implements d0_2.a_2 {
    public final long cutoffTimeMillis;
    public final d0_2 reporter;

    public OldEventDeleter(d0_2 reporter, long cutoffTimeMillis) {
        this.reporter = reporter;
        this.cutoffTimeMillis = cutoffTimeMillis;
    }

    @Override
    public final Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input; d0_2 eventRecordReader = reporter;
        // One bound argument feeds both the count query and the delete, so reported and deleted
        // rows share the same cutoff.
        String[] arrArrType = {String.valueOf(cutoffTimeMillis)};
        Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", arrArrType);
        try {
            while (cursor.moveToNext()) {
                int num = cursor.getInt(0); String str = cursor.getString(1);
                eventRecordReader.c(num, x3.c_2.a_2.MESSAGE_TOO_OLD, str);
            }
        } finally {
            // The cursor is closed even if reporting throws, and before the delete runs.
            cursor.close();
        }
        return db.delete("events", "timestamp_ms < ?", arrArrType);
    }
}
