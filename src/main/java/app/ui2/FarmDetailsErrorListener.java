package app.ui2;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;
import common.Callback;
import network.NetworkRequest;
import network.VolleyError;

/**
 * Volley error handler for FarmDetails.
 */
public final class FarmDetailsErrorListener implements Callback, NetworkRequest.ErrorListener {
    public final Object target;

    public FarmDetailsErrorListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        FarmDetails f = (FarmDetails) target;
        f.pdfProgressBar.setVisibility(View.GONE);
        // The first failure keeps the no-data text hidden and clears isFirstRun. Later failures
        // show it.
        if (!f.isFirstRun) {
            f.advisoryNoDataText.setVisibility(View.VISIBLE);
        } else {
            f.advisoryNoDataText.setVisibility(View.GONE);
            f.isFirstRun = false;
        }
        f.advisoryCard.setVisibility(View.GONE);
    }
}
