/*
 * Handles any failed task by hiding the progress dialog and showing the no-internet error,
 * whatever the exception was; the exception itself is only printed.
 */
package app.renletia.handlers;

import com.google.android.gms.tasks.OnFailureListener;
import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;

public final class FeedbackFailureCallback implements OnFailureListener {
    public final Feedback feedback;

    public FeedbackFailureCallback(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void onFailure(Exception e) {
        System.out.println("error: " + e);
        feedback.showProgress(false);
        feedback.showErrorDialog(feedback.getString(R.string.nointernetconn), feedback.getString(R.string.reqdinternetconn));
    }
}
