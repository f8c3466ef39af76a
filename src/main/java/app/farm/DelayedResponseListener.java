package app.farm;

import com.android.volley.Response;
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
        System.out.println("regenerate response: " + response);
        farmDetails.loadSoilReport();
    }
}
