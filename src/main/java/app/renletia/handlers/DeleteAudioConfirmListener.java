package app.renletia.handlers;

import android.content.DialogInterface;

import com.norlelio.renletia.Feedback;

import app.prefs.SessionStore;

import java.io.File;

public final class DeleteAudioConfirmListener implements DialogInterface.OnClickListener {
    public final Feedback feedback;
    public final File file;

    public DeleteAudioConfirmListener(Feedback feedback, File file) {
        this.feedback = feedback;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        feedback.showProgress(true);
        feedback.progressDialog.setTitle("Deleting...");
        e9.i_2 rootRef = e9.c_2.a().c();
        String userId = SessionStore.getUserId(feedback);
        // The path joins user id and file name, so the file name alone picks the entry inside that
        // user's folder.
        e9.i_2 audioRef = rootRef.a("audio/" + userId + "/" + file.getName());
        System.out.println("Delete S;" + audioRef.a.getPath());
        v5.l_2 taskSource = new v5.l_2();
        e9.b_2 deleteTask = new e9.b_2(audioRef, taskSource);
        e9.t_2.a.execute(deleteTask);
        // The success and failure listeners receive the same File, so both handlers can refer to
        // it by name.
        DeleteAudioSuccessListener onDeleted = new DeleteAudioSuccessListener(feedback, file);
        v5.g0_2 task = taskSource.a;
        task.g(v5.m_2.a, onDeleted);
        task.f(new DeleteAudioFailureListener(feedback, file));
    }
}
