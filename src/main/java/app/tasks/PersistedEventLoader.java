package app.tasks;

import android.database.Cursor;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Cleans up the event store, records events that reached the retry limit
 * as dropped, and logs request errors under a tag.
 */
public final class PersistedEventLoader implements SynchronizationGuard.CriticalSection<Object>, Response.ErrorListener {
    /**
     * The cast type depends on the callback. execute needs an EventStore, apply a
     * ClientHealthMetricsStore, and onErrorResponse a String.
     */
    public final Object target;

    public PersistedEventLoader(Object target) {
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d((String) target + ": error", error.toString());
    }

    @Override
    public final Object execute() {
        return ((EventStore) target).cleanUp();
    }

    public final Object apply(Object obj) {
        ClientHealthMetricsStore reader = (ClientHealthMetricsStore) target;
        Cursor cursor = (Cursor) obj;
        // Column 0 holds a count and column 1 a source name. Every row is recorded as dropped for
        // reaching max retries. An empty cursor records nothing.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String source = cursor.getString(1);
            reader.recordLogEventDropped(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, source);
        }

        return null;
    }
}
