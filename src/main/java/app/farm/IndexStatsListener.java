/*
 * Each instance belongs to one index and one image date, and serves as both the success and the
 * error callback of one statistics request. Both paths end in add, which appends a point to the
 * FarmDetails list for that index and redraws its chart. The chart is therefore redrawn once per
 * answer, in the order the answers arrive.
 */
package app.farm;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.navDrawer.FarmDetails;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.DataPoint;

/**
 * Receives the zonal statistics of one satellite image of an index (a JSON array whose first
 * item holds "mean"), adds the mean for the image's date to the index's chart list and asks
 * FarmDetails to draw the chart. A failed or unreadable answer counts as 0, which the chart
 * leaves out, so the chart still draws once every image has answered.
 */
public final class IndexStatsListener implements Response.Listener<String>, Response.ErrorListener {
    public final FarmDetails farmDetails;
    public final String index;
    public final String date;

    public IndexStatsListener(FarmDetails farmDetails, String index, String date) {
        this.farmDetails = farmDetails;
        this.index = index;
        this.date = date;
    }

    /** The "mean" of the first item of a zonal-statistics answer; "Null" or unreadable gives "0". */
    public static String mean(String response) {
        try {
            // For example, [{"mean":"0.42"}] gives "0.42"; an empty array or an item without
            // "mean" throws JSONException and gives "0".
            String mean = new JSONArray(response).getJSONObject(0).getString("mean");
            return mean.equals("Null") ? "0" : mean;
        } catch (JSONException | NullPointerException e) {
            return "0";
        }
    }

    @Override
    public void onResponse(String response) {
        add(mean(response));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request still adds a point, so every image contributes exactly one entry.
        add("0");
    }

    /** The point's timestamp is its date in milliseconds, by which the chart sorts. */
    void add(String mean) {
        DataPoint point = new DataPoint(date, mean);
        // SM, NDVI and LSWI have their own lists; any other index value, NDCI included, goes to
        // the NDCI list and chart.
        switch (index) {
            case "SM":
                // Nothing here clears the list, so points from earlier requests stay until
                // FarmDetails resets it.
                farmDetails.smChartData.add(point);
                farmDetails.generateSmChart();
                break;
            case "NDVI":
                farmDetails.ndviChartData.add(point);
                farmDetails.generateNdviChart();
                break;
            case "LSWI":
                farmDetails.lswiChartData.add(point);
                farmDetails.generateLswiChart();
                break;
            default:
                farmDetails.ndciChartData.add(point);
                farmDetails.generateNdciChart();
                break;
        }
    }
}
