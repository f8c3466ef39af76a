/*
 * Volley success callback for the farm boundary. parse turns the answer into map points, and
 * onResponse records the farm id and asks PolygonDrawRunnable to draw them. Any parse error is
 * printed, and nothing is drawn or recorded.
 */
package app.farm;

import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The farm's boundary from showPolygon, drawn on the map; the farm id is kept in the list. The answer holds the boundary under "coordinates" as [lng, lat] pairs, the order
 * the app sends when it saves a farm (of an array of such objects the first is used).
 */
public final class CropGeoResponseListener implements Response.Listener<String> {
    public final FarmDetails farmDetails;
    public final ArrayList farmIdList;

    public CropGeoResponseListener(FarmDetails farmDetails, ArrayList farmIdList) {
        this.farmDetails = farmDetails;
        this.farmIdList = farmIdList;
    }

    static List<LatLng> parse(String response) throws Exception {
        String text = response.trim();
        JSONObject object = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
        Object raw = object.get("coordinates");
        // coordinates may arrive either as an array or as its JSON text; both forms become a
        // JSONArray.
        JSONArray ring = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(raw.toString());
        // A polygon nests the ring one level deeper, [[[lng, lat], ...]]; in that case the first
        // ring is used.
        if (ring.length() > 0 && ring.getJSONArray(0).get(0) instanceof JSONArray) {
            ring = ring.getJSONArray(0);
        }
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < ring.length(); i++) {
            JSONArray pair = ring.getJSONArray(i);
            // Index 1 holds the latitude and index 0 the longitude, so [77.5, 12.9] becomes
            // LatLng(12.9, 77.5).
            points.add(new LatLng(pair.getDouble(1), pair.getDouble(0)));
        }
        return points;
    }

    @Override
    public void onResponse(String response) {
        try {
            List<LatLng> points = parse(response);
            // The id is added only after a successful parse, and before the drawing starts.
            farmIdList.add(FarmDetails.farmId);
            PolygonDrawRunnable.drawPolygon(farmDetails, points);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
