/*
 * Gives sign-up its own name while inheriting every step of building and sending the request from
 * MainActivity.LoginRequest, so any change there also changes sign-up.
 */
package app.handlers;

import com.android.volley.Response;
import com.norlelio.renletia.LoginSignup.MainActivity;

import java.util.Map;

/**
 * The sign-up request: the user's fields travel encoded in the query string of url, the password
 * (params) form-encoded in the POST body, as in the login request.
 */
public class RegisterRequest extends MainActivity.LoginRequest {
    public RegisterRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
    }
}
