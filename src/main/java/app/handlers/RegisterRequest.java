package app.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * The sign-up request: the user's fields travel encoded in the query string of url, the password
 * (params) form-encoded in the POST body.
 */
public class RegisterRequest extends StringRequest {
    private final Map<String, String> params;

    public RegisterRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
