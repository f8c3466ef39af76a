/*
 * Parses a water body's time series answer into the static FarmDetails.pngDataList. It then always
 * calls parsePngData, even when parsing failed partway.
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
 * A water body's time series (api/info): rows with the NDCI and NDTI image (png) and
 * statistics (zonalStats) addresses. Rows with neither index are dropped.
 */
public final class PngTimeSeriesResponseListener implements Response.Listener<String> {
    public final FarmDetails farmDetails;
    public final RequestQueue queue;
    public final String url;

    public PngTimeSeriesResponseListener(FarmDetails farmDetails, RequestQueue queue, String url) {
        this.farmDetails = farmDetails;
        this.queue = queue;
        this.url = url;
    }

    /**
     * A missing key gives "None", the marker the rest of this class tests for.
     */
    static String value(JSONObject object, String key) {
        return object.has(key) ? object.optString(key, "None") : "None";
    }

    @Override
    public void onResponse(String response) {
        FarmDetails fd = farmDetails;
        LoadingDialog.show(fd, false);
        // A new list replaces the old one before parsing, so a failed parse leaves an empty or
        // partial list and never the previous answer's rows.
        FarmDetails.pngDataList = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(response);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String date = row.getString("Date");
                JSONObject png = row.getJSONObject("png");
                JSONObject zonal = row.getJSONObject("zonalStats");
                String ndci = value(png, "ndci");
                String ndti = value(png, "ndti");
                // A mean is read only for an index whose image exists; otherwise the mean stays
                // "None".
                String ndciMean = ndci.equals("None") ? "None" : value(zonal, "ndci");
                String ndtiMean = ndti.equals("None") ? "None" : value(zonal, "ndti");
                // For example, a row with an ndci image and no ndti keeps the ndci image and its
                // mean, with "None" for both ndti values.
                if (!ndci.equals("None") || !ndti.equals("None")) {
                    FarmDetails.pngDataList.add(new DataPoint(date, ndci, ndti, ndciMean, ndtiMean));
                }
            }
        } catch (Exception e) {
            // A row missing Date, png or zonalStats throws and ends the loop: rows before it stay
            // in the list and rows after it are lost.
            e.printStackTrace();
        }
        fd.parsePngData();
    }
}
