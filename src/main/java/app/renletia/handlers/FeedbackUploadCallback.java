/*
 * After an upload succeeds, it hides the progress dialog, reloads the recording list so the new
 * file appears, and shows a short confirmation toast; the result object is ignored.
 */
package app.renletia.handlers;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

import com.norlelio.renletia.Feedback;

public final class FeedbackUploadCallback implements OnSuccessListener<Object> {
    public final Feedback feedback;

    public FeedbackUploadCallback(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void onSuccess(Object result) {
        System.out.println("success:============= ");
        feedback.showProgress(false);
        feedback.loadRecordings();
        Toast.makeText(feedback, "Uploaded Successfully.", Toast.LENGTH_SHORT).show();
    }
}
