/*
 * Whatever the request error, the user still gets the image opened fullscreen, so a failed lookup
 * never blocks viewing it. The loading dialog is then hidden, and the error is only printed.
 */
package app.capture;

import app.dialogs.LoadingDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.CaptureImg.CaptureImage;

/**
 * Error listener that falls back to opening the image and hides the progress indicator.
 */
public final class FarmFetchErrorListener implements Response.ErrorListener {
    public final CaptureImage activity;
    public final String imageName;

    public FarmFetchErrorListener(CaptureImage activity, String imageName) {
        this.activity = activity;
        this.imageName = imageName;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CaptureImage.openFullscreenImage(activity, imageName);
        LoadingDialog.show(activity, false);
        System.out.println("FetchActiveFarm error>>>>>>>>>>>>>>>>" + error);
    }
}
