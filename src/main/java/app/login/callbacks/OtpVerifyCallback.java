/*
 * Processes the OkHttp reply of an OTP check. The body is read on the OkHttp thread, and handle
 * decides what to do on the UI thread. A body that mentions Client ID and holds a User key counts
 * as a login: any open activity dialog is dismissed, the user fields are stored and the navigation
 * drawer replaces the login screen. Other bodies are matched by substring in a fixed order to
 * choose an alert: Wrong OTP, then a JSON message field, then a generic connection error.
 */
package app.login.callbacks;

import android.content.Intent;

import com.norlelio.renletia.LoginMVP.LoginMVPActivity;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import okhttp3.Call;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import app.model.LoginResponseModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpVerifyCallback implements Callback {
    public final LoginCallbacks.OtpListener callback;

    @Override
    public final void onFailure(Call call, IOException exception) {
        exception.toString();

        OtpResultHolder listener = (OtpResultHolder) callback;
        LoginSessionManager session = listener.session;
        LoginMVPActivity activity = (LoginMVPActivity) session.activity;

        LoadingDialog.show(activity, false);
        AlertDialogs.show(activity, "Error!",
                "Unable to connect to server please check your internet connection or try after some time.",
                false);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read once here, off the UI thread, and passed on as a String, because
        // string() consumes the stream.
        String resp = response.body().string();
        ((LoginMVPActivity) ((OtpResultHolder) callback).session.activity).runOnUiThread(() -> handle(resp));
    }

    /** Handles the reply's body on the UI thread. */
    final void handle(String resp) {
        OtpResultHolder listener = (OtpResultHolder) callback;
        LoginSessionManager session = listener.session;
        LoginMVPActivity login = (LoginMVPActivity) session.activity;

        LoadingDialog.show(login, false);
        // The checks are ordered. A body containing Client ID is handled here and returns, even
        // when it also contains Wrong OTP or message.
        if (resp.contains("Client ID")) {
            LoginResponseModel value;
            try {
                LoginMVPActivity login2 = (LoginMVPActivity) session.activity;
                JSONObject json = new JSONObject(resp);
                boolean hasUserKey = json.has("User key");
                // When Client ID appears without a User key, the code only logs and returns, so
                // the user stays on the login screen with no alert.
                if (hasUserKey) {

                    // The activity's own dialog is dismissed before the activity finishes, so it
                    // is not left attached to a finished window.
                    if(login2.dialog!=null && login2.dialog.isShowing()){
                        login2.dialog.dismiss();
                    }
                    value = new LoginResponseModel(resp);
                    session.clearUserData(value);

                    Intent intent = new Intent(login2, NavigationDrawerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("login", true);
                    login2.startActivity(intent);
                    login2.finish();
                    return;
                } else {
                    System.out.println("password not found");
                }
            } catch (JSONException ignored) {
                // A body that mentions Client ID but is not valid JSON shows the connection alert
                // rather than the raw text.
                AlertDialogs.show(login, "Exception", "Unable to connect to server\n Please check your internet connection or try again later", false);
            }
            return;
        }

        LoginView activity = session.activity;
        if (resp.contains("Wrong OTP")) {
            LoginMVPActivity acti = (LoginMVPActivity) activity;
            AlertDialogs.show(acti, "Wrong OTP", "You have entered a wrong OTP.", false);

        } else if (resp.contains("message")) {
            try {
                String serverMessage = new JSONObject(resp).getString("message");
                LoginMVPActivity acti = (LoginMVPActivity) activity;
                AlertDialogs.show(acti, "Exception", serverMessage, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LoginMVPActivity acti = (LoginMVPActivity) activity;
            // This is the fallback for any body that matches none of the markers, including an
            // empty one.
            AlertDialogs.show(acti, "Exception", "Unable to connect to server\n Please check your internet connection or try again later", false);
        }
    }

    public OtpVerifyCallback(OtpResultHolder listener) {
        this.callback = listener;
    }
}
