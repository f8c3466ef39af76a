package app.analytics;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * requestTag is the String that prefixes the log tag of request errors.
 */
public final class ResponseErrorLogger implements Response.ErrorListener {

  public final Object requestTag;

  @Override
  public final void onErrorResponse(VolleyError volleyError) {
    Log.d((String) this.requestTag + ": error", volleyError.toString());
  }

  public ResponseErrorLogger(Object requestTag) {
    this.requestTag = requestTag;
  }
}
