/*
 * Volley error listener whose errorType picks the screen that target is cast to. Type 0 sends the
 * capture screen to its fallback full-screen view of message, and any other value makes
 * ViewFullscreenImage show message directly. Both paths hide the loading dialog.
 */
package app.capture;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.ViewFullscreenImage;

import app.dialogs.LoadingDialog;

public final class VolleyErrorHandler implements Response.ErrorListener {
    public final int errorType;
    public final AppCompatActivity target;
    public final String message;
    public VolleyErrorHandler(AppCompatActivity target, String message, int errorType) {
        this.errorType = errorType;
        this.target = target;
        this.message = message;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // errorType must match the actual class of target; a mismatch throws ClassCastException at
        // the cast.
        switch (errorType) {
            case 0:
                CaptureImage2 activity = (CaptureImage2)target;
                activity.openFullscreen(message);
                LoadingDialog.show(activity, false);
                System.out.println("CheckDataForCrop error>>>>>>>>>>>>>>>>" + error);
                break;
            default:
                ViewFullscreenImage viewImage = (ViewFullscreenImage)target;
                LoadingDialog.show(viewImage, false);
                viewImage.showImage(message);
                System.out.println("FetchActiveFarm error>>>>>>>>>>>>>>>>" + error);
                break;
        }
    }
}
