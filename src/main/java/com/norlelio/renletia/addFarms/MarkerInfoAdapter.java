/*
 * Supplies info windows for the map's markers: every marker except the user's position marker
 * shows the item_delete layout. The user marker gets null, and since getInfoContents also returns
 * null, the map falls back to its default window.
 */
package com.norlelio.renletia.addFarms;

import android.view.View;

import com.norlelio.renletia.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    public final AddFarm addFarm;

    public MarkerInfoAdapter(AddFarm addFarm) {
        this.addFarm = addFarm;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // Getting view from the layout file item_delete
        if (!marker.equals(addFarm.userMarker)) {
            View v = View.inflate(addFarm, R.layout.item_delete, null);
            return v;
        } else {
            return null;
        }

    }



    @Override

    public final View getInfoContents(Marker marker) {
        return null;
    }
}
