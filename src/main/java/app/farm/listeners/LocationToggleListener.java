/*
 * Toggles the latitude and longitude labels of the garden screen from lastLatLng; the lat label's
 * visibility alone decides whether the tap hides or shows, and the lng label follows it.
 */
package app.farm.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.norlelio.renletia.addFarms.AddGardenTerrace;

/**
 * Get lat/lng button of AddGardenTerrace: shows the latitude and longitude of the last location
 * fix, a second tap hides them.
 */
public final class LocationToggleListener implements View.OnClickListener {
    public final AddGardenTerrace terrace;
    public final GoogleMap map;

    public LocationToggleListener(AddGardenTerrace terrace, GoogleMap map) {
        this.terrace = terrace;
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        if (terrace.latView.getVisibility() == View.VISIBLE) {
            terrace.latView.setVisibility(View.GONE);
            terrace.lngView.setVisibility(View.GONE);
            return;
        }
        // Before any location arrives a toast is shown and the labels stay hidden.
        if (terrace.lastLatLng == null) {
            Toast.makeText(terrace, "Location not available yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // Values use Java's default double formatting, with no rounding.
        terrace.latView.setText("Lat: " + terrace.lastLatLng.latitude);
        terrace.lngView.setText("Lng: " + terrace.lastLatLng.longitude);
        terrace.latView.setVisibility(View.VISIBLE);
        terrace.lngView.setVisibility(View.VISIBLE);
    }
}
