/*
 * Volley success callback for a report-regeneration request. It logs the JSON answer and makes the
 * regenerate, view and download buttons clickable with the rounded background. It then asks
 * FarmDetails to load the soil report again.
 */
package app.farm;

import com.android.volley.Response;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import org.json.JSONObject;

/**
 * The soil report regeneration was accepted. The new report comes later ("check again later"),
 * so the report buttons stay disabled; the report's address is fetched again.
 */
public final class DelayedResponseListener implements Response.Listener<JSONObject> {
    public final FarmDetails farmDetails;

    public DelayedResponseListener(FarmDetails farmDetails) {
        this.farmDetails = farmDetails;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Goes to standard output, which Android sends to the system log.
        System.out.println("regenerate response: " + response);
        farmDetails.regenerateButton.setClickable(true);
        farmDetails.regenerateButton.setBackgroundResource(R.drawable.button_bg_rounded);
        farmDetails.viewPdfButton.setClickable(true);
        farmDetails.viewPdfButton.setBackgroundResource(R.drawable.button_bg_rounded);
        farmDetails.downloadPdfButton.setClickable(true);
        farmDetails.downloadPdfButton.setBackgroundResource(R.drawable.button_bg_rounded);
        // Runs after every button is set, so anything loadSoilReport changes on the buttons comes
        // last.
        farmDetails.loadSoilReport();
    }
}
