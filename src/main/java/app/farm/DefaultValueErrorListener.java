/*
 * Volley error callback for one image's stats request in the NDTI chart. It still adds a point for
 * that date, with the value "0", to FarmDetails.ndtiChartData and then asks FarmDetails to rebuild
 * the chart.
 */
package app.farm;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.model.DataPoint;

/**
 * The zonal statistics of one NDTI image could not be fetched: the image's date counts as 0 in
 * the NDTI chart, as a date without an image does, and the chart is redrawn.
 */
public final class DefaultValueErrorListener implements Response.ErrorListener {
    /**
     * Both fields are set once in the constructor; date is stored unchanged as the point's date.
     */
    public final FarmDetails farmDetails;
    public final String date;

    public DefaultValueErrorListener(FarmDetails farmDetails, String date) {
        this.farmDetails = farmDetails;
        this.date = date;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        farmDetails.ndtiChartData.add(new DataPoint(date, "0"));
        farmDetails.generateNdtiChart();
    }
}
