/*
 * Validates the referral code typed in the dialog, saves it through SessionStore and closes the
 * dialog only on success.
 */
package app.farm;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.prefs.SessionStore;

import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

/**
 * Submit button of the "update referral code" dialog: stores the entered code and closes the
 * dialog.
 */
public final class ReferralSubmitClickListener implements View.OnClickListener {
    public final NavigationDrawerActivity activity;
    public final EditText refCode;
    public final AlertDialog dialog;

    public ReferralSubmitClickListener(NavigationDrawerActivity activity, EditText refCode, AlertDialog dialog) {
        this.activity = activity;
        this.refCode = refCode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Trimmed first, so a code made only of spaces counts as empty.
        String code = refCode.getText().toString().trim();
        if (code.equals("")) {
            refCode.setError(activity.getString(com.norlelio.renletia.R.string.invalid_referral_code));
            // The dialog stays open, with the error shown on the field.
            return;
        }
        // Saved with the application context before the dialog is dismissed.
        SessionStore.setReferalCode(activity.getApplicationContext(), code);
        dialog.dismiss();
    }
}
