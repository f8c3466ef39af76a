/*
 * Holds a context, a URL and two listeners, from which sendRequest builds the request. Nothing is
 * sent before that call, and each call sends a new request.
 */
package app.stats;

import android.content.Context;

import app.ui.RequestRetryHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Sends one GET request for url. It logs the reply string or the error, then passes it
 * on to the caller's listeners.
 */
public final class VolleyStringLoader {

    public final Context context;
    public final String url;
    public final Response.Listener successListener;
    public final Response.ErrorListener errorListener;

    public VolleyStringLoader(Context context, String url,
                               Response.Listener successListener,
                               Response.ErrorListener errorListener) {
        this.context = context;
        this.url = url;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    public final void sendRequest() {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object obj) {
                        // The reply is cast back to String because the listener is declared with a
                        // raw type; StringRequest delivers the body as a String.
                        String response = (String) obj;
                        System.out.println("VolleyReqShared response: " + response);
                        successListener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        System.out.println("VolleyReqShared error: " + volleyError);
                        errorListener.onErrorResponse(volleyError);
                    }
                }
        );
        // A new RequestQueue is made on every call, so requests from separate calls share no queue
        // and carry no common tag to cancel them by.
        RequestQueue queue = Volley.newRequestQueue(context);
        RequestRetryHelper.applyRetryPolicy(1.0f, 20000, 1, request);
        queue.add(request);
    }
}
