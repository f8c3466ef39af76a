/*
 * Turns one zonal-statistics answer into a chart point for the NDTI image of the stored date; one
 * listener is made per requested image, and each answer both adds a point and redraws the chart.
 */
package app.ndti;

import com.android.volley.Response;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.farm.IndexStatsListener;
import app.model.DataPoint;

/**
 * Receives the zonal statistics of one NDTI image (a JSON array whose first item holds "mean"),
 * adds the mean for the image's date to the NDTI chart list and redraws the chart. An unreadable
 * answer counts as 0.
 */
public final class NdtiResponseListener implements Response.Listener<String> {
    public final FarmDetails farmDetails;
    public final String date;

    public NdtiResponseListener(FarmDetails farmDetails, String date) {
        this.farmDetails = farmDetails;
        this.date = date;
    }

    @Override
    public void onResponse(String response) {
        // Points are appended in the order answers arrive, not by date, and the whole chart is
        // rebuilt after every point.
        DataPoint point = new DataPoint(date, IndexStatsListener.mean(response));
        farmDetails.ndtiChartData.add(point);
        farmDetails.generateNdtiChart();
    }
}
