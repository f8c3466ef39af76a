/*
 * Error callback that only logs the failure under the "DemoPolygon" tag; nothing on screen
 * changes.
 */
package app.farm;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The demo farm's polygon request failed: the map keeps its default view. */
public final class PolygonErrorListener implements Response.ErrorListener {
    public PolygonErrorListener() {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("DemoPolygon", "request failed: " + error);
    }
}
