// Stand-in for Google Places' Place (the Places SDK isn't usable here): see README, "Stand-ins".
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {

    /**
     * Only LAT_LNG is defined here, whereas the Places SDK's Field has many more values.
     */
    public enum Field {
        LAT_LNG
    }

    public abstract LatLng getLatLng();
}
