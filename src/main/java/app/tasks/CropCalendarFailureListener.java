/*
 * Error callback for the crop calendar request that swaps the calendar for its no-data message;
 * the owning screen and its progress bar are given at construction.
 */
package app.tasks;

import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * Shows the empty crop calendar on a request error.
 */
public final class CropCalendarFailureListener implements Response.ErrorListener {
    /**
     * onErrorResponse needs a FarmDetails and a ProgressBar.
     */
    public final Object owner;
    /**
     * Both fields are typed Object and cast on each error, so a wrong owner or view fails with
     * ClassCastException only when a request fails.
     */
    public final Object view;

    public CropCalendarFailureListener(Object owner, Object view) {
        this.owner = owner;
        this.view = view;
    }

    /**
     * On a request error the progress bar and calendar are hidden and the no-data text is shown.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        ((ProgressBar) view).setVisibility(View.GONE);
        ((FarmDetails) owner).cropCalendarLayout.setVisibility(View.GONE);
        ((FarmDetails) owner).noDataCalendarText.setVisibility(View.VISIBLE);

    }
}
