package app.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.LoginSignup.ForgotPassword;
import com.norlelio.renletia.addFarms.AddFarm;

/**
 * Serves as the AddFarm map-click handler and as the ForgotPassword Volley error listener. Host
 * must be the activity matching the callback in use.
 */
public final class FarmMapListener implements x1.q_2.a_2, n5.a_2.c_2 {
    public final FragmentActivity host;

    @Override
    public final void b(LatLng latLng) {
        AddFarm addFarm = (AddFarm) this.host;
        // Map taps are ignored unless clearPending is set.
        if (addFarm.clearPending) {
            if (addFarm.locationManager.isProviderEnabled("gps")) {
                addFarm.userMovedCamera = true;
                n5.a_2 googleMap;
                p5.e_2 markerOptions;
                // Only the first marker is labelled "Start".
                if (addFarm.markers.isEmpty()) {
                    googleMap = addFarm.googleMap;
                    markerOptions = new p5.e_2();
                    markerOptions.w(latLng);
                    markerOptions.g = true;
                    markerOptions.b = "Start";
                } else {
                    googleMap = addFarm.googleMap;
                    markerOptions = new p5.e_2();
                    markerOptions.w(latLng);
                    markerOptions.g = true;
                }
                p5.d_2 marker = addFarm.selectedMarker = googleMap.a(markerOptions);
                addFarm.markers.add(marker);
                addFarm.noteView.setVisibility(0);
                // For the first point, or when there is no previous position, only the position is
                // stored. Later points draw a 10-wide segment from the previous point, then pass
                // the new point and the first marker's position to redrawPolyline.
                if (!(addFarm.lastMarkerPosition != null) || !(addFarm.markers.size() != 1)) {
                    addFarm.lastMarkerPosition = latLng;
                } else {
                    n5.a_2 map = addFarm.googleMap;
                    p5.j_2 polylineOptions = new p5.j_2();
                    polylineOptions.w(addFarm.lastMarkerPosition, latLng);
                    polylineOptions.b = 10.0f;
                    polylineOptions.c = -16711936;
                    p5.i_2 polyline = map.c(polylineOptions);
                    addFarm.segments.add(polyline);
                    addFarm.lastMarkerPosition = latLng;
                    addFarm.redrawPolyline(latLng, addFarm.markers.get(0).a());
                }
                addFarm.updateArea();
                int size = addFarm.markers.size();
                View finishButton = addFarm.finishButton;
                // Three points are the fewest that enclose an area, so Finish stays hidden below
                // that.
                if (size >= 3) {
                    finishButton.setVisibility(0);
                } else {
                    finishButton.setVisibility(8);
                }
            } else {
                addFarm.showGpsDisabledDialog();
            }
        }
    }

    @Override
    public final void onErrorResponse(x1.v_2 volleyError) {
        ForgotPassword forgotPassword = (ForgotPassword) this.host;
        // This resets the loading state set when the OTP request was sent, so the user can submit
        // again.
        forgotPassword.isLoading = false;
        forgotPassword.updateSubmitState(true);
        if (forgotPassword.progressBar.isShown()) {
            forgotPassword.progressBar.setVisibility(8);
        }
        forgotPassword.showErrorDialog("Error Occoured", "Error occured at server end");
        System.out.println("error----> " + volleyError);
    }

    public FarmMapListener(FragmentActivity host) {
        this.host = host;
    }
}
