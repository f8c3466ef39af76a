/*
 * Writes failed Volley requests to the Android log under a tag chosen by kind.
 */
package app.farm;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Logs a failed request; kind 0 is the farm polygon, 1 a farm section. */
public final class VolleyErrorLogger implements Response.ErrorListener {
    public final int kind;

    public VolleyErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Kind 0 logs under FetchPolygon; every other kind, not only 1, under FarmDetails.
        Log.e(kind == 0 ? "FetchPolygon" : "FarmDetails", "request failed: " + error);
    }
}
