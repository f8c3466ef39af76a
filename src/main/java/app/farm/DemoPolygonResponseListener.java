/*
 * Volley string callback that parses the demo farm's boundary with CropGeoResponseListener.parse
 * and passes the resulting LatLng points to PolygonDrawRunnable.drawPolygon on this FarmDetails.
 */
package app.farm;

import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.List;

/**
 * The demo farm's boundary from showPolygon, drawn on the map. The answer holds the boundary under "coordinates" as [lng, lat] pairs, the order
 * the app sends when it saves a farm (of an array of such objects the first is used).
 */
public final class DemoPolygonResponseListener implements Response.Listener<String> {
    public final FarmDetails farmDetails;

    public DemoPolygonResponseListener(FarmDetails farmDetails) {
        this.farmDetails = farmDetails;
    }

    @Override
    public void onResponse(String response) {
        try {
            List<LatLng> points = CropGeoResponseListener.parse(response);
            PolygonDrawRunnable.drawPolygon(farmDetails, points);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
