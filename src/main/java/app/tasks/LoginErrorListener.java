/*
 * Error callback of the password login: it undoes the waiting state first and then picks one of
 * three dialogs from the class of the Volley error.
 */
package app.tasks;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.R;

import app.dialogs.LoadingDialog;

/**
 * Failure of the password login request: the loading state ends, the inputs are enabled again
 * and the kind of failure is shown.
 */
public final class LoginErrorListener implements Response.ErrorListener {
    public final MainActivity activity;

    public LoginErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LoadingDialog.show(activity, false);
        // isShown is true only while the bar and all its parents are visible, so a bar that is
        // already hidden is left alone.
        if (activity.progressBar.isShown()) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // Inputs are enabled again before the dialog appears, so the user can retry right after
        // closing it.
        activity.setInputEnabled(true);
        System.out.println("login error: " + error);
        if (error instanceof ServerError) {
            activity.showDialog(activity.getString(R.string.servernotreachable), activity.getString(R.string.tryagainlater));
        } else if (error instanceof TimeoutError) {
            activity.showDialog(activity.getString(R.string.conntimeout), activity.getString(R.string.serverdidnotrespond));
        } else {
            activity.showDialog(activity.getString(R.string.unabletoconnect), activity.getString(R.string.checkinternetconn));
        }
    }
}
