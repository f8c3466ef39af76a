/*
 * Runnable that shows upload progress on the capture screen's progress dialog as a whole
 * percentage of its fraction, and marks the screen as loading each time it runs.
 */
package app.capture;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

public final class UploadProgressUpdater implements Runnable {
    public final CaptureImage2.UploadProgressListener owner;
    public final float progress;
    public UploadProgressUpdater(CaptureImage2.UploadProgressListener owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }
    @Override
    public void run() {
        CaptureImage2 activity = owner.owner;
        activity.setLoading(true);
        // The cast truncates, so 0.999 shows 99% and 1.0 shows 100%.
        int percentage = (int) (progress * 100);
        activity.progressDialog.setMessage(activity.getString(R.string.uploading) + percentage + "%");
        System.out.println("uploading :" + percentage + "%");
    }
}
