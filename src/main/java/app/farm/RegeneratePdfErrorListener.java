/*
 * Error callback for the soil report regeneration request. It makes the regenerate, view and
 * download buttons clickable again with the rounded background, and shows a try-later toast.
 */
package app.farm;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/** The soil report regeneration failed: the report buttons work again and a toast says so. */
public final class RegeneratePdfErrorListener implements Response.ErrorListener {
    public final FarmDetails farmDetails;

    public RegeneratePdfErrorListener(FarmDetails farmDetails) {
        this.farmDetails = farmDetails;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is only printed; no retry is made.
        error.printStackTrace();
        // All three buttons get the same treatment, so none of them stays unusable after the
        // failure.
        farmDetails.regenerateButton.setClickable(true);
        farmDetails.regenerateButton.setBackgroundResource(R.drawable.button_bg_rounded);
        farmDetails.viewPdfButton.setClickable(true);
        farmDetails.viewPdfButton.setBackgroundResource(R.drawable.button_bg_rounded);
        farmDetails.downloadPdfButton.setClickable(true);
        farmDetails.downloadPdfButton.setBackgroundResource(R.drawable.button_bg_rounded);
        Toast.makeText(farmDetails, farmDetails.getString(R.string.tryagainlater), Toast.LENGTH_SHORT).show();
    }
}
