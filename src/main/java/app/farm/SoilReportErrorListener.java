/*
 * Ends the soil section's loading state after a failed request: the screen's soil progress bar and
 * the given report layout are hidden and the given no-data text is shown.
 * SoilReportResponseListener switches the same three views the other way on success.
 */
package app.farm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.navDrawer.FarmDetails;

/** The soil report could not be fetched: its section shows the no-data text. */
public final class SoilReportErrorListener implements Response.ErrorListener {
    public final FarmDetails farmDetails;
    public final LinearLayout soilLayout;
    public final TextView noDataText;

    public SoilReportErrorListener(FarmDetails farmDetails, LinearLayout soilLayout, TextView noDataText) {
        this.farmDetails = farmDetails;
        this.soilLayout = soilLayout;
        this.noDataText = noDataText;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        farmDetails.soilHealthProgressBar.setVisibility(View.GONE);
        soilLayout.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }
}
