package app.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** The sign-up request: every field travels in the query string of url. */
public class RegisterRequest extends StringRequest {
    public RegisterRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }
}
