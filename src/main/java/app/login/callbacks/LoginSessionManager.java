/*
 * Bundles the login view, the repository and the app's default shared preferences, and writes the
 * user fields of a login answer into those preferences. The Retrofit login callback and the OTP
 * callback both call clearUserData after a successful reply, passing the parsed
 * LoginResponseModel.
 */
package app.login.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.model.LoginResponseModel;

public final class LoginSessionManager {
    public final SharedPreferences prefs;
    public final LoginView activity;
    public final LoginRepository callbacks;

    public LoginSessionManager(LoginView session, LoginCallbacks callbacks, Context context) {
        this.activity = session;
        this.callbacks = callbacks;
        // The default preferences are shared across the app, so any code reading them sees these
        // keys.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes the six user keys of the login answer through one editor. apply() commits them
     * asynchronously.
     */
    public final void clearUserData(LoginResponseModel response) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UserName", response.userName);
        editor.putString("ApiKey", response.apiKey);
        editor.putString("ClientID", response.clientId);
        editor.putString("UserCategory", response.userCategory);
        editor.putString("productVisible", response.productVisible);
        editor.putString("ReferalCode", response.referalCode);
        editor.apply();
    }
}
