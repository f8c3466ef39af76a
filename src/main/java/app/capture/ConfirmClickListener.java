/*
 * Click handler that closes its dialog, hides the keyboard, then stops audio recording and
 * playback on the capture screen.
 */
package app.capture;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.CaptureImg.CaptureImage2;

import app.util.AppUtils;

public final class ConfirmClickListener implements View.OnClickListener {
    public final CaptureImage2 captureImage;
    public final AlertDialog dialog;

    public ConfirmClickListener(CaptureImage2 captureImage, AlertDialog dialog) {
        this.captureImage = captureImage;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CaptureImage2 image = captureImage;
        dialog.dismiss();
        AppUtils.hideKeyboard(image);

        // Both stops share one try block, so if stopRecording throws, stopPlaying is skipped and
        // the exception is only printed.
        try {
            image.stopRecording();
            image.stopPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
