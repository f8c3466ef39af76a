package app.renletia.handlers;

import android.widget.Toast;

import com.norlelio.renletia.Feedback;

/**
 * The result value is ignored; progress is hidden and the form reset before the confirmation
 * toast.
 */
public final class FeedbackUploadCallback implements v5.h_2 {
    public final Feedback feedback;

    public FeedbackUploadCallback(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void b(Object result) {
        System.out.println("success:============= ");
        feedback.showProgress(false);
        feedback.resetForm();
        Toast.makeText(feedback, "Uploaded Successfully.", Toast.LENGTH_SHORT).show();
    }
}
