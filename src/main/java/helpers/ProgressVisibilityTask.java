/*
 * Runnable that switches CaptureImage2 into its loading state and then gives the progress dialog
 * an uploading title and a please-wait message.
 */
package helpers;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

/** Shows CaptureImage2's progress dialog while an image is being uploaded. */
public final class ProgressVisibilityTask implements Runnable {
    public final int kind;
    public final CaptureImage2 owner;

    public ProgressVisibilityTask(int kind, CaptureImage2 owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // progressDialog is dereferenced right after this call, so it must exist once
        // setLoading(true) returns, or the next line throws NullPointerException.
        owner.setLoading(true);
        owner.progressDialog.setTitle(owner.getString(R.string.uploading));
        owner.progressDialog.setMessage(owner.getString(R.string.pleasewait));
    }
}
