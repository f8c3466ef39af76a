// Stand-in for Google Places' PlacesClient (the Places SDK isn't usable here): see README, "Stand-ins".
package com.google.android.libraries.places.api.net;

/** The app only creates the client; no place look-up can run here. */
public interface PlacesClient {
}
