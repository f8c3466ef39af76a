/*
 * Dialog button handler that starts the runtime location permission request for the home screen.
 */
package app.farm;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.norlelio.renletia.navDrawer.NewhomeFragment;

/** "Yes" of the home screen's location-permission dialog: asks for fine and coarse location. */
public final class LocationPermissionDialogClick implements DialogInterface.OnClickListener {
    public final NewhomeFragment fragment;

    public LocationPermissionDialogClick(NewhomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Requested through the hosting activity, so the result with request code 101 arrives in
        // the activity's permission callback. requireActivity throws if the fragment is no longer
        // attached.
        ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
    }
}
