/*
 * Reverse-geocodes the first point of a farm boundary off the main thread, because Geocoder
 * lookups block. It then posts the locality to the UI thread through LocalityUpdater, which reads
 * this thread's forecast and name list. The point list and the name list are both read at index 0,
 * so neither may be empty.
 */
package com.norlelio.renletia;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationLookupThread extends Thread
{
    final ArrayList points;
    final WeatherForecast forecast;
    final ArrayList names;

    LocationLookupThread(WeatherForecast myForecast, ArrayList pointList, ArrayList nameList) {
        this.forecast = myForecast;
        this.points = pointList;
        this.names = nameList;
    }

    @Override
    public void run() {

        List<Address> addresses;

        Geocoder geocoder = new Geocoder(forecast, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation
                    (((LatLng) points.get(0)).latitude, ((LatLng) points.get(0)).longitude, 1);
            // With no address, or an address whose locality is null, nothing is posted and the
            // farm name view keeps its text.
            if ( addresses != null && addresses.size( ) != 0 ) {
                String result = addresses.get ( 0 ).getLocality ( );

                if ( result != null ) {
                    forecast.runOnUiThread(new LocalityUpdater(this,result));


                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
