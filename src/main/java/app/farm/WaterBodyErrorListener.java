/*
 * Switches both water quality sections of the farm screen to their no-data state after the water
 * body request fails.
 */
package app.farm;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.dialogs.LoadingDialog;

/** The water body time series failed: the NDCI and NDTI sections show their no-data texts. */
public final class WaterBodyErrorListener implements Response.ErrorListener {
    public final FarmDetails farmDetails;

    public WaterBodyErrorListener(FarmDetails farmDetails) {
        this.farmDetails = farmDetails;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Runs before the sections change; the no-data texts are looked up by id each time, while
        // the two layouts are fields of the screen.
        LoadingDialog.show(farmDetails, false);
        farmDetails.findViewById(R.id.noDataNDCI).setVisibility(View.VISIBLE);
        farmDetails.ndciLayout.setVisibility(View.GONE);
        farmDetails.findViewById(R.id.noDataNDTI).setVisibility(View.VISIBLE);
        farmDetails.ndtiLayout.setVisibility(View.GONE);
    }
}
