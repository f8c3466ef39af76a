package app.renletia.handlers;

import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;

/**
 * Any exception, whatever its cause, hides progress and shows the no-internet alert.
 */
public final class FeedbackFailureCallback implements v5.g_2 {
    public final Feedback feedback;

    public FeedbackFailureCallback(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void c(Exception e) {
        System.out.println("error: " + e);
        feedback.showProgress(false);
        feedback.showAlert(feedback.getString(R.string.nointernetconn), feedback.getString(R.string.reqdinternetconn));
    }
}
