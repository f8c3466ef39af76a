/*
 * On a Volley error, hides the PDF progress bar and the advisory card of a FarmDetails screen. The
 * no-data text is shown for every error except the first one after isFirstRun is set, which keeps
 * it hidden and clears the flag.
 */
package app.ui;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FarmDetailsErrorListener implements Response.ErrorListener {
    public final Object target;

    public FarmDetailsErrorListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        FarmDetails f = (FarmDetails) target;
        f.pdfProgressBar.setVisibility(View.GONE);
        if (!f.isFirstRun) {
            f.noDataAdvisoryText.setVisibility(View.VISIBLE);
        } else {
            f.noDataAdvisoryText.setVisibility(View.GONE);
            f.isFirstRun = false;
        }
        f.advisoryCardView.setVisibility(View.GONE);
    }
}
