/*
 * Runs when a remote delete task fails. It hides the progress indicator. If the local copy still
 * exists it deletes that copy and reloads the recordings list; otherwise it shows an error dialog.
 */
package app.renletia.handlers;

import com.google.android.gms.tasks.OnFailureListener;
import com.norlelio.renletia.Feedback;

import java.io.File;

public final class DeleteFailureCallback implements OnFailureListener {

    public final Feedback feedback;
    public final File file;

    public DeleteFailureCallback(Feedback feedback, File file) {
        this.feedback = feedback;
        this.file = file;
    }

    @Override
    public final void onFailure(Exception exception) {
        System.out.println("Delete failed");
        feedback.showProgress(false);
        if (file.exists()) {
            file.delete();
            feedback.loadRecordings();
        } else {
            feedback.showErrorDialog("Error", "Unable to delete File");
        }
    }
}
