/*
 * Volley error listener that silently discards every error it receives.
 */
package app.selbelix;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError e) { }
}
