/*
 * Runs when the delete question is confirmed. It shows a progress dialog titled for deletion, then
 * deletes the matching object in Firebase Storage. DeleteSuccessCallback or DeleteFailureCallback
 * finishes the work once the task completes, and the success callback runs on the main thread.
 */
package app.renletia.handlers;

import android.content.DialogInterface;

import com.norlelio.renletia.Feedback;

import app.prefs.SessionStore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;

public final class DeleteAudioConfirmListener implements DialogInterface.OnClickListener {
    public final Feedback feedback;
    public final File file;

    public DeleteAudioConfirmListener(Feedback feedback, File file) {
        this.feedback = feedback;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        feedback.showProgress(true);
        feedback.progressDialog.setTitle("Deleting...");
        StorageReference rootRef = FirebaseStorage.getInstance().getReference();
        String userId = SessionStore.getUserName(feedback);
        StorageReference audioRef = rootRef.child("audio/" + userId + "/" + file.getName());
        System.out.println("Delete S;" + audioRef.getPath());
        Task<Void> task = audioRef.delete();
        DeleteSuccessCallback onDeleted = new DeleteSuccessCallback(feedback, file);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onDeleted);
        task.addOnFailureListener(new DeleteFailureCallback(feedback, file));
    }
}
