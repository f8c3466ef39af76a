/*
 * Parses a login reply body into string fields when the object is built.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer of a successful login: the user's key and profile fields. */
public class LoginResponseModel {

    public String userName;
    public String apiKey;
    public String clientId;
    public String userCategory;
    public String productVisible;
    public String referalCode;

    /** Parses the login answer's JSON body. */
    public LoginResponseModel(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        this.userName = json.optString("User name", "");
        // The key is the only required field: a missing "User key" or a malformed body throws
        // JSONException, while every other field falls back to "".
        this.apiKey = json.getString("User key");
        this.clientId = json.optString("Client ID", "");
        this.userCategory = json.optString("usertype", "");
        this.productVisible = json.optString("product", "");
        this.referalCode = json.optString("Referal_code", "");
    }
}
