/*
 * Turns the soil report answer into a report address, stores it on the screen and shows either the
 * report section or the no-data text. The progress bar is hidden first, so it goes away whatever
 * the answer holds.
 */
package app.farm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.norlelio.renletia.navDrawer.FarmDetails;

import org.json.JSONObject;

/**
 * The farm's soil report: the address of its PDF, either under "url" of a JSON object or as the
 * plain answer. It becomes FarmDetails.reportUrl, which view and download open; no address shows
 * the no-data text.
 */
public final class SoilReportResponseListener implements Response.Listener<String> {
    public final FarmDetails farmDetails;
    public final LinearLayout soilLayout;
    public final TextView noDataText;

    public SoilReportResponseListener(FarmDetails farmDetails, LinearLayout soilLayout, TextView noDataText) {
        this.farmDetails = farmDetails;
        this.soilLayout = soilLayout;
        this.noDataText = noDataText;
    }

    @Override
    public void onResponse(String response) {
        farmDetails.soilHealthProgressBar.setVisibility(View.GONE);
        // A null answer counts as empty, which then fails the http test below.
        String url = response == null ? "" : response.trim();
        if (url.startsWith("{")) {
            try {
                // A JSON object without "url", or one that fails to parse, leaves an empty
                // address.
                url = new JSONObject(url).optString("url", "");
            } catch (Exception e) {
                url = "";
            }
        }
        // Anything not starting with http, an empty string included, clears reportUrl so view and
        // download find no stale address.
        if (!url.startsWith("http")) {
            farmDetails.reportUrl = "";
            soilLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            return;
        }
        farmDetails.reportUrl = url;
        noDataText.setVisibility(View.GONE);
        soilLayout.setVisibility(View.VISIBLE);
    }
}
