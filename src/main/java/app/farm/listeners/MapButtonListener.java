/*
 * Toggles the latitude and longitude labels of the farm screen; the lat label's visibility decides
 * between hiding and showing, and on show the most recently added marker is preferred over the
 * current position.
 */
package app.farm.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.addFarms.AddFarm;

/**
 * Get lat/lng button of AddFarm: shows the latitude and longitude of the last marker (or of the
 * user's position before any marker), a second tap hides them.
 */
public final class MapButtonListener implements View.OnClickListener {
    public final AddFarm addFarm;
    public final GoogleMap map;

    public MapButtonListener(AddFarm addFarm, GoogleMap map) {
        this.addFarm = addFarm;
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        if (addFarm.latView.getVisibility() == View.VISIBLE) {
            addFarm.latView.setVisibility(View.GONE);
            addFarm.lngView.setVisibility(View.GONE);
            return;
        }
        // The last entry of markers is used; currentPosition only while the list is empty.
        LatLng point = addFarm.markers.size() != 0
                ? addFarm.markers.get(addFarm.markers.size() - 1).getPosition() : addFarm.currentPosition;
        // A null point means no marker and no position yet, so only a toast appears.
        if (point == null) {
            Toast.makeText(addFarm, "Location not available yet", Toast.LENGTH_SHORT).show();
            return;
        }
        addFarm.latView.setText("Lat: " + point.latitude);
        addFarm.lngView.setText("Lng: " + point.longitude);
        addFarm.latView.setVisibility(View.VISIBLE);
        addFarm.lngView.setVisibility(View.VISIBLE);
    }
}
