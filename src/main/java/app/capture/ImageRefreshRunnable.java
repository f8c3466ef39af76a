/*
 * Wraps the save so it can be posted with runOnUiThread; lastBitmap is read when run executes, not
 * when the runnable is built.
 */
package app.capture;

import com.norlelio.renletia.CaptureImg.CaptureImage;

/**
 * Passes the activity's last bitmap to CaptureImage.saveBitmap.
 */
public final class ImageRefreshRunnable implements Runnable {
    public final CaptureImage captureActivity;

    public ImageRefreshRunnable(CaptureImage captureActivity) {
        this.captureActivity = captureActivity;
    }

    @Override
    public void run() {
        CaptureImage.saveBitmap(captureActivity, captureActivity.lastBitmap);
    }
}
