/*
 * Turns a JSON array response of dated rows into DataPoint objects stored in the static
 * FarmDetails.pngDataList, then has the screen process them. Each row's png and zonalStats objects
 * are read for the same twelve index keys, and any key absent from a row becomes "None".
 */
package app.farm;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.DataPoint;
import app.dialogs.LoadingDialog;

/**
 * The farm's satellite time series (api/info): one row per date with the image (png) and
 * statistics (zonalStats) address of every index, None when absent. The rows go to
 * FarmDetails.pngDataList and parsePngData splits them per index.
 */
public final class DatesResponseListener implements Response.Listener<String> {
    public final FarmDetails farmDetails;
    public final RequestQueue queue;
    public final String url;

    public DatesResponseListener(FarmDetails farmDetails, RequestQueue queue, String url) {
        this.farmDetails = farmDetails;
        this.queue = queue;
        this.url = url;
    }

    /**
     * An absent key yields "None"; a present value is converted to its string form.
     */
    static String value(JSONObject object, String key) {
        return object.has(key) ? object.optString(key, "None") : "None";
    }

    @Override
    public void onResponse(String response) {
        FarmDetails fd = farmDetails;
        LoadingDialog.show(fd, false);
        // The list is replaced before parsing, so earlier results are dropped even if this
        // response fails.
        FarmDetails.pngDataList = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(response);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String date = row.getString("Date");
                JSONObject png = row.getJSONObject("png");
                JSONObject zonal = row.getJSONObject("zonalStats");
                String[] keys = {"ndvi", "sm", "rvi", "ari", "cari", "ci_green", "ci_red_edge", "evi", "lswi", "ndre", "ndwi", "sipi"};
                String[] p = new String[keys.length];
                String[] z = new String[keys.length];
                for (int k = 0; k < keys.length; k++) {
                    p[k] = value(png, keys[k]);
                    z[k] = value(zonal, keys[k]);
                }
                // The constructor takes the png values for ndvi, sm and rvi, then their zonal
                // values, then the png values of the other nine keys, then their zonal values; for
                // example, p[3] is the ari image.
                FarmDetails.pngDataList.add(new DataPoint(date, p[0], p[1], p[2], z[0], z[1], z[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10], p[11],
                        z[3], z[4], z[5], z[6], z[7], z[8], z[9], z[10], z[11]));
            }
        } catch (Exception e) {
            // The first parse error ends the loop, but rows added before it stay in the list.
            e.printStackTrace();
        }
        // This runs on success and after a caught error alike.
        fd.parsePngData();
    }
}
