/*
 * Closes ForgotPassword's message dialog and ends the screen only after a successful reset. The
 * dialog is dismissed before finish is called, so it does not outlive its screen.
 */
package app.farm.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.LoginSignup.ForgotPassword;

/**
 * OK button of ForgotPassword's message dialog: closes the dialog, and once the password has been
 * sent (isSuccess) also leaves the screen.
 */
public final class ErrorDialogClickListener implements View.OnClickListener {
    public final ForgotPassword activity;
    public final AlertDialog dialog;
    public final int kind;

    public ErrorDialogClickListener(ForgotPassword activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // isSuccess is read at click time, so it reflects the state when OK is pressed, not when
        // the dialog was built.
        if (activity.isSuccess) {
            activity.finish();
        }
    }
}
