/*
 * Handles Volley request failures for three screens. kind chooses the branch and owner is cast to
 * the screen that branch expects. Each branch first closes the loading dialog, then reports the
 * failure in its own way.
 */
package app.capture;

import android.view.View;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

public final class ErrorHandler implements com.android.volley.Response.ErrorListener {
    /**
     * Kind 0 expects a CaptureImage2 owner, 1 a FarmDetails, and any other value a
     * NewhomeFragment.
     */
    public final int kind;
    public final Object owner;

    public ErrorHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError result) {
        switch (kind) {
            case 0:
                CaptureImage2 act = (CaptureImage2) owner;
                LoadingDialog.show(act, false);
                // A failed image-list request is shown as the no-images message.
                act.noImagesText.setVisibility(View.VISIBLE);
                break;
            case 1:
                FarmDetails farmDetails = (FarmDetails) owner;
                LoadingDialog.show(farmDetails, false);
                // FarmDetails gets no visible message; the error only goes to the stack trace log.
                result.printStackTrace();
                break;
            default:
                NewhomeFragment newhomeFragment = (NewhomeFragment) owner;
                LoadingDialog.show(newhomeFragment.context, false);
                // ServerError is tested first, then TimeoutError. Every other failure, such as no
                // connection, falls to the generic connection dialog.
                if (result instanceof com.android.volley.ServerError) {
                    AlertDialogs.show(newhomeFragment.context, newhomeFragment.getString(R.string.servernotreachable), newhomeFragment.getString(R.string.tryagainlater), false);
                } else if (result instanceof com.android.volley.TimeoutError) {
                    AlertDialogs.show(newhomeFragment.context, newhomeFragment.getString(R.string.conntimeout), newhomeFragment.getString(R.string.serverdidnotrespond), false);
                } else {
                    AlertDialogs.show(newhomeFragment.context, newhomeFragment.getString(R.string.unabletoconnect), newhomeFragment.getString(R.string.checkinternetconn), false);
                }
                break;
        }
    }
}
