/*
 * Loads the current farm's stored boundary from the local database and parses it into map points.
 * It then hands drawing to the UI thread, because GoogleMap may only be used there. The UI step
 * asks FarmDetails to fetch the boundary when none was stored, draws whatever points were read,
 * and then runs TaskRunner with 2. The farm id is appended to farmIdList in every case.
 */
package app.farm;

import android.graphics.Color;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;
import java.util.List;

import app.ui.support.TaskRunner;

/**
 * Reads the farm's stored boundary ("[lat,lng,lat,lng,...]") off the UI thread, draws it on the
 * map with the farm name, centres the map on it and looks up the farm's locality. Without a stored
 * boundary it asks the server for it.
 */
public final class PolygonDrawRunnable implements Runnable {
    public final FarmDetails farmDetails;
    public final ArrayList farmIdList;

    public PolygonDrawRunnable(FarmDetails farmDetails, ArrayList farmIdList) {
        this.farmDetails = farmDetails;
        this.farmIdList = farmIdList;
    }

    @Override
    public void run() {
        // Filled on the calling thread and read only inside the posted runnable, which is queued
        // after the filling is complete.
        final List<LatLng> points = new ArrayList<>();
        try {
            // Only the first stored value for the trimmed farm id is used.
            ArrayList coordinates = farmDetails.dbHelper.queryColumnValues("coordinates", FarmDetails.farmId.trim(), "farmID");
            if (coordinates.size() != 0) {
                // For example, "[12.3,45.6,12.4,45.7]" becomes (12.3, 45.6) and (12.4, 45.7); an
                // odd last value is ignored because of the i + 1 bound.
                String[] values = ((String) coordinates.get(0)).replace("[", "").replace("]", "").split(",");
                for (int i = 0; i + 1 < values.length; i += 2) {
                    points.add(new LatLng(Double.parseDouble(values[i].trim()), Double.parseDouble(values[i + 1].trim())));
                }
            }
        } catch (Exception e) {
            // A bad number stops parsing but keeps the points already added.
            e.printStackTrace();
        }
        farmIdList.add(FarmDetails.farmId);
        farmDetails.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After fetchPolygon is asked, drawPolygon below returns at once on the empty
                // list.
                if (points.isEmpty()) {
                    farmDetails.fetchPolygon(); // not stored on this phone: the server's boundary
                }
                drawPolygon(farmDetails, points);
                new TaskRunner(farmDetails, 2).run();
            }
        });
    }

    /** Draws the boundary, the farm name at its first corner, and zooms onto it. */
    static void drawPolygon(FarmDetails fd, List<LatLng> points) {
        // Nothing is drawn before the map is ready or when there are no points.
        if (fd.googleMap == null || points.size() == 0) {
            return;
        }
        fd.googleMap.addPolygon(new PolygonOptions().addAll(points).strokeWidth(4f)
                .strokeColor(Color.YELLOW).fillColor(Color.parseColor("#559bd823")));
        if (!FarmDetails.farmName.equals("")) {
            fd.googleMap.addMarker(new MarkerOptions().position(points.get(0)).icon(FarmDetails.createTextMarker(FarmDetails.farmName)));
        }
        // The camera moves to the first corner, not the shape's centre, at zoom 16 with no tilt
        // and no bearing.
        fd.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(points.get(0), 16f, 0f, 0f)));
    }
}
