/*
 * Puts the water body time series card into its no-data state after a failed request: the caller's
 * progress bar is hidden, the screen's no-data text shown and its graph layout hidden.
 */
package app.farm;

import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.navDrawer.FarmDetails;

/** The water body time series could not be fetched: its card shows the no-data text. */
public final class WaterTimeSeriesErrorListener implements Response.ErrorListener {
    public final FarmDetails farmDetails;
    public final ProgressBar progressBar;

    public WaterTimeSeriesErrorListener(FarmDetails farmDetails, ProgressBar progressBar) {
        this.farmDetails = farmDetails;
        this.progressBar = progressBar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress bar comes from the caller rather than from a FarmDetails field.
        progressBar.setVisibility(View.GONE);
        farmDetails.noDataWaterText.setVisibility(View.VISIBLE);
        farmDetails.waterGraphLayout.setVisibility(View.GONE);
    }
}
