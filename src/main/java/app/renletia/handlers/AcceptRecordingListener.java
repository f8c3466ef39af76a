/*
 * Handles the accept button of a recording dialog by setting the shared one-element flag array,
 * stopping any playback on the Feedback screen and closing the dialog.
 */
package app.renletia.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.Feedback;

public final class AcceptRecordingListener implements View.OnClickListener {

    public final Feedback feedback;
    public final boolean[] flg;
    public final AlertDialog dialog;

    public AcceptRecordingListener(Feedback feedback, boolean[] flg, AlertDialog dialog) {
        this.feedback = feedback;
        this.flg = flg;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 is shared with whoever built this listener, so they can read the acceptance
        // after the click.
        flg[0] = true;
        feedback.stopPlaying();
        dialog.dismiss();
    }
}
