/*
 * Interprets the text body of a login-stage server reply after OkHttpLoginCallback has moved it
 * onto the UI thread. A body containing send runs a TaskRunner built with the activity and 1.
 * Otherwise a JSON message field is shown in an alert, and any other body gets a generic server
 * alert. The loading dialog is turned off before any branch.
 */
package app.login.callbacks;

import android.app.Activity;

import app.ui.support.TaskRunner;

import com.norlelio.renletia.LoginMVP.LoginMVPActivity;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerMessageHandler implements LoginCallbacks.ServerResponseListener {
    public final LoginSessionManager session;

    public final void onResponse(String responseText) {
        LoginMVPActivity login = (LoginMVPActivity) session.activity;
        LoadingDialog.show(login, false);
        System.out.println(responseText);
        // The checks run in order, so a body that contains both send and message takes this
        // branch.
        if (responseText.contains("send")) {
            Activity sender = (LoginMVPActivity) session.activity;
            // On the UI thread, runOnUiThread runs the TaskRunner at once rather than queueing it.
            sender.runOnUiThread(new TaskRunner(sender, 1));
        } else if (responseText.contains("message")) {
            try {
                JSONObject json = new JSONObject(responseText);
                String message = json.getString("message");
                LoginMVPActivity activity = (LoginMVPActivity) session.activity;
                AlertDialogs.show(activity, "Exception", message, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LoginMVPActivity activity = (LoginMVPActivity) session.activity;
            AlertDialogs.show(activity, "Exception", "Some exception occoured from server\n Please try again later", false);
        }
    }

    public ServerMessageHandler(LoginSessionManager session) {
        this.session = session;
    }
}
