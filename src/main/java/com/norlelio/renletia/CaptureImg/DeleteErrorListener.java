/*
 * When the delete request fails, re-enables the grid, hides the progress dialog and shows an Image
 * Delete Failed message; the local file is kept.
 */
package com.norlelio.renletia.CaptureImg;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DeleteErrorListener implements Response.ErrorListener {

    public final DeleteConfirmListener owner;

    public DeleteErrorListener(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The activity is reached through the confirm listener's own owner.
        CaptureImage captureImage = owner.owner.captureImage;
        captureImage.gridView.setEnabled(true);
        captureImage.setProgressVisible(false);
        captureImage.showErrorDialog("Error", "Image Delete Failed");
        System.out.println("FetchActiveFarm error>>>>>>>>>>>>>>>>" + error);
    }
}
