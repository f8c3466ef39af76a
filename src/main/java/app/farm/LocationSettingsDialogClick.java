/*
 * Dialog button handler that leaves the app for the system location settings screen.
 */
package app.farm;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.norlelio.renletia.navDrawer.NewhomeFragment;

/** "Yes" of the home screen's GPS-off dialog: opens the location settings. */
public final class LocationSettingsDialogClick implements DialogInterface.OnClickListener {
    public final NewhomeFragment fragment;

    public LocationSettingsDialogClick(NewhomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No result is requested, so this code never learns whether location was switched on.
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
