/*
 * Handles a successful delete reply for the capture screen. It ends the loading state, re-enables
 * the image grid, and then either reloads the images or shows a delete-failed alert.
 */
package app.capture;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.CaptureImg.CaptureImage2.DeleteConfirmListener;
import com.norlelio.renletia.R;

import app.dialogs.AlertDialogs;

public final class DeleteResponseListener implements com.android.volley.Response.Listener {
    public final DeleteConfirmListener holder;

    public DeleteResponseListener(DeleteConfirmListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onResponse(Object response) {
        String responseStr = (String) response;
        DeleteConfirmListener dialogHolder = this.holder;
        CaptureImage2 captureImage = dialogHolder.image;
        captureImage.setLoading(false);
        captureImage.localImageGrid.setEnabled(true);

        // Success is judged only by the body containing "Deleted", matched case-sensitively; any
        // other body shows the delete-failed alert.
        if (responseStr.contains("Deleted")) {
            captureImage.loadImages();
        } else {
            AlertDialogs.show(captureImage, captureImage.getString(R.string.error), captureImage.getString(R.string.delete_failed), false);
        }
    }
}
