package app.login.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import model.LoginResponseModel;

/**
 * Ties the login view, the repository and the default shared preferences together for the login
 * callbacks.
 */
public final class LoginSessionManager {
    public final SharedPreferences prefs;
    public final LoginView activity;
    public final LoginRepository callbacks;

    public LoginSessionManager(LoginView session, LoginCallbacks callbacks, Context context) {
        this.activity = session;
        this.callbacks = callbacks;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes null for all six user keys through one editor. apply() commits them asynchronously.
     */
    public final void clearUserData(LoginResponseModel response) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UserName", null);
        editor.putString("ApiKey", null);
        editor.putString("ClientID", null);
        editor.putString("UserCategory", null);
        editor.putString("productVisible", null);
        editor.putString("ReferalCode", null);
        editor.apply();
    }
}
