/*
 * Handles the result of the Play in-app update check for the navigation drawer activity. An update
 * that has already finished downloading only brings up the activity's install snackbar. Otherwise,
 * a flexible update that is offered and allowed starts its flow through the activity's shared
 * update manager and install listener.
 */
package app.farm;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

/**
 * Update info: an already downloaded update shows the install snackbar; an available flexible
 * update starts its flow (request code 132) with the download listener registered.
 */
public final class FlexibleUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final NavigationDrawerActivity activity;

    public FlexibleUpdateListener(NavigationDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        // Checked first, so a finished download always prompts the install instead of starting a
        // second flow.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                // Registered before the flow starts so that no download status change is missed.
                activity.updateManager.registerListener(activity.installListener);
                // The outcome of the flow comes back to the activity with request code 132.
                activity.updateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 132);
            } catch (IntentSender.SendIntentException e) {
                // A failed launch is only printed; the listener stays registered and nothing
                // retries.
                e.printStackTrace();
            }
        }
    }
}
