/*
 * Reads the stored client id, asks Firebase Messaging for the current token and uploads both
 * through UploadHelper once the token arrives.
 */
package app.farm;

import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import app.dialogs.UploadHelper;

/** Sends the device's messaging token to the server (user_token) for this user. */
public final class TokenUpdateTask implements Runnable {
    public final NavigationDrawerActivity activity;

    public TokenUpdateTask(NavigationDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Read before the asynchronous call, so the lambda captures a fixed value; an absent
            // key gives an empty id.
            final String clientId = PreferenceManager.getDefaultSharedPreferences(activity).getString("ClientID", "");
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(
                    token -> UploadHelper.uploadToken(activity.getApplicationContext(), clientId, token));
        } catch (Exception e) {
            // Only errors thrown while starting the request land here; a failing token task has no
            // listener, so nothing is uploaded then.
            e.printStackTrace();
        }
    }
}
