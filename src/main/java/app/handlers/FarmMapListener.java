/*
 * Serves two unrelated callbacks: map taps while drawing a farm boundary, and a failed server
 * request on the password reset screen. Each callback casts the host to the screen it needs, so an
 * instance must only be registered for the callback that matches its host. A map tap adds a
 * draggable marker, joins it to the previous point, recomputes the area and shows the finish
 * button once three points exist.
 */
package app.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.norlelio.renletia.LoginSignup.ForgotPassword;
import com.norlelio.renletia.addFarms.AddFarm;

public final class FarmMapListener implements com.android.volley.Response.ErrorListener, GoogleMap.OnMapClickListener {
    public final FragmentActivity host;

    @Override
    public final void onMapClick(LatLng latLng) {
        AddFarm addFarm = (AddFarm) this.host;
        // Taps are ignored unless clearPending is set. With GPS off, the disabled-GPS dialog is
        // shown instead of adding a point.
        if (addFarm.clearPending) {
            if (addFarm.locationManager.isProviderEnabled("gps")) {
                addFarm.userMovedCamera = true;
                GoogleMap googleMap;
                MarkerOptions markerOptions;
                // Only the first marker of a boundary gets the "Start" title.
                if (addFarm.markers.isEmpty()) {
                    googleMap = addFarm.googleMap;
                    markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.draggable(true);
                    markerOptions.title("Start");
                } else {
                    googleMap = addFarm.googleMap;
                    markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.draggable(true);
                }
                Marker marker = addFarm.selectedMarker = googleMap.addMarker(markerOptions);
                addFarm.markers.add(marker);
                addFarm.noteView.setVisibility(View.VISIBLE);
                // The first point, or any point when no last position is kept, only becomes the
                // new last position. From the second point on, a segment from the last point to
                // this one is stored in segments, and redrawPolyline gets the new point together
                // with the first marker's position.
                if (!(addFarm.lastMarkerPosition != null) || !(addFarm.markers.size() != 1)) {
                    addFarm.lastMarkerPosition = latLng;
                } else {
                    GoogleMap map = addFarm.googleMap;
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.add(addFarm.lastMarkerPosition, latLng);
                    polylineOptions.width(10.0f);
                    polylineOptions.color(-16711936);
                    Polyline polyline = map.addPolyline(polylineOptions);
                    addFarm.segments.add(polyline);
                    addFarm.lastMarkerPosition = latLng;
                    addFarm.redrawPolyline(latLng, addFarm.markers.get(0).getPosition());
                }
                addFarm.updateArea();
                int size = addFarm.markers.size();
                View finishButton = addFarm.finishButton;
                // A boundary needs three points, so the button stays hidden with two markers and
                // the third tap shows it.
                if (size >= 3) {
                    finishButton.setVisibility(View.VISIBLE);
                } else {
                    finishButton.setVisibility(View.GONE);
                }
            } else {
                addFarm.showGpsDisabledDialog();
            }
        }
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
        ForgotPassword forgotPassword = (ForgotPassword) this.host;
        // Clears the loading flag and re-enables submit so the user can retry after the error.
        forgotPassword.isLoading = false;
        forgotPassword.updateSubmitState(true);
        if (forgotPassword.progressBar.isShown()) {
            forgotPassword.progressBar.setVisibility(View.GONE);
        }
        forgotPassword.showErrorDialog("Error Occoured", "Error occured at server end");
        System.out.println("error----> " + volleyError);
    }

    public FarmMapListener(FragmentActivity host) {
        this.host = host;
    }
}
