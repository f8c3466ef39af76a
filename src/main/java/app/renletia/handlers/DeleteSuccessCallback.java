/*
 * Runs when a remote delete task succeeds. It hides the progress indicator and, if the local file
 * exists, deletes it and reloads the recordings list. With no local file, the list is not
 * reloaded.
 */
package app.renletia.handlers;

import com.google.android.gms.tasks.OnSuccessListener;
import com.norlelio.renletia.Feedback;

import java.io.File;

public final class DeleteSuccessCallback implements OnSuccessListener<Void> {

    public final Feedback feedback;
    public final File file;

    public DeleteSuccessCallback(Feedback feedback, File file) {
        this.feedback = feedback;
        this.file = file;
    }

    @Override
    public final void onSuccess(Void result) {
        feedback.showProgress(false);
        System.out.println("Delete Success");
        if (file.exists()) {
            file.delete();
            feedback.loadRecordings();
        }
    }
}
