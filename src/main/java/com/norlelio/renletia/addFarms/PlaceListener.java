/*
 * Receives results from the Places autocomplete set up in AddFarm.onCreate and only logs them: the
 * picked place's coordinates on success, or the status on error.
 */
package com.norlelio.renletia.addFarms;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

public final class PlaceListener implements PlaceSelectionListener {
    @Override
    public final void onPlaceSelected(Place place) {
        Log.i( "AddFarm info: ", "Place: " + place.getLatLng());

    }

    @Override
    public final void onError(Status status) {
        Log.i( "AddFarm info: ", "An error occurred: " + status);
    }
}
