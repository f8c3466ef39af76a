/*
 * Every run moves the dialog toward the requested state and does nothing if it is already there.
 * The one ProgressDialog is kept on owner, so later runs reuse it rather than creating new ones.
 */
package tasks;

import android.app.ProgressDialog;

import com.norlelio.renletia.CaptureImg.CaptureImage2;

/**
 * Shows or hides CaptureImage2's progress dialog on the UI thread. The dialog is created on first
 * use and cannot be cancelled by the user.
 */
public final class SetLoadingTask implements Runnable {
    public final CaptureImage2 owner;
    public final boolean loading;
    public final int kind;

    public SetLoadingTask(CaptureImage2 owner, boolean loading, int kind) {
        this.owner = owner;
        this.loading = loading;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (loading) {
            if (owner.progressDialog == null) {
                owner.progressDialog = new ProgressDialog(owner);
                owner.progressDialog.setCancelable(false);
            }
            // Skips show when an earlier run already showed the dialog.
            if (!owner.progressDialog.isShowing()) {
                owner.progressDialog.show();
            }
        } else if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }
}
