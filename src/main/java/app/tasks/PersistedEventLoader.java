package app.tasks;

import android.database.Cursor;
import android.util.Log;

import app.events.EventRecordReader;
import app.events.EventStore;
import app.metrics.EventInfo;
import app.network.NetworkRequest;
import app.network.VolleyError;
import app.sync.ExecutionRunner;

import com.google.android.gms.internal.measurement.c3_2;

/**
 * Cleans up the event store, records events that reached the retry limit
 * as dropped, and logs request errors under a tag.
 */
public final class PersistedEventLoader implements ExecutionRunner.WorkItem, EventRecordReader.EventRecordMapper, NetworkRequest.ErrorListener {
    /**
     * The cast type depends on the callback. execute needs an EventStore, apply an
     * EventRecordReader, and onErrorResponse a String.
     */
    public final Object target;

    public PersistedEventLoader(Object target) {
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(c3_2.b((String) target, ": error"), error.toString());
    }

    @Override
    public final Object execute() {
        return ((EventStore) target).cleanUp();
    }

    @Override
    public final Object apply(Object obj) {
        EventRecordReader reader = (EventRecordReader) target;
        Cursor cursor = (Cursor) obj;
        // Column 0 holds a count and column 1 a source name. Every row is recorded as dropped for
        // reaching max retries. An empty cursor records nothing.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String source = cursor.getString(1);
            reader.recordDropped(count, EventInfo.DropReason.MAX_RETRIES_REACHED, source);
        }

        return null;
    }
}
