package app.renletia.handlers;

import android.content.DialogInterface;

import com.norlelio.renletia.Feedback;

public final class FeedbackDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final int flag = Feedback.DEFAULT_MODE;    }
}
