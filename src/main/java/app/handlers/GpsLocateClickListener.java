/*
 * Handles two buttons: action 0 goes back from the password reset screen, and any other action
 * recentres the farm drawing map on the device. Recentring hides the clear and coordinate buttons,
 * clears userMovedCamera, checks GPS, resets updateCount and starts the location service before it
 * moves the camera.
 */
package app.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.LoginSignup.ForgotPassword;
import com.norlelio.renletia.addFarms.AddFarm;

public final class GpsLocateClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentActivity host;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ForgotPassword forgotPassword = (ForgotPassword) this.host;
                forgotPassword.onBackPressed();
                return;
            default:
                AddFarm addFarm = (AddFarm) this.host;
                if (addFarm.clearPending) {
                    // A visibility of 0 is View.VISIBLE, so both buttons are hidden only when the
                    // clear button is showing.
                    if (addFarm.clearMapButton.getVisibility() == 0) {
                        addFarm.clearMapButton.setVisibility(View.GONE);
                        addFarm.latLngButton.setVisibility(View.GONE);
                    }
                    addFarm.userMovedCamera = false;
                    if (!addFarm.locationManager.isProviderEnabled("gps")) {
                        addFarm.showGpsDisabledDialog();
                        return;
                    }
                    addFarm.updateCount = 0;
                    addFarm.ensureLocationService();
                    // The camera moves only when both coordinates are non-zero and a current
                    // position exists. A zero in either coordinate skips the move and leaves
                    // updateCount at 0.
                    if (addFarm.latitude != 0.0d && addFarm.longitude != 0.0d) {
                        LatLng latLng = addFarm.currentPosition;
                        if (latLng != null) {
                            // Zoom 18, with no tilt or bearing.
                            CameraPosition cameraPosition = new CameraPosition(latLng, 18.0f, 0.0f, 0.0f);
                            addFarm.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
                            return;
                        }
                    }
                    addFarm.updateCount = 0;
                    return;
                }
                return;
        }
    }

    public GpsLocateClickListener(FragmentActivity host, int action) {
        this.action = action;
        this.host = host;
    }
}
