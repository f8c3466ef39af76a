/*
 * Shows a screen for entering a phone number, with a back image, a submit button and a progress
 * bar. onCreate finds the views, loads the logo through Glide, enables submit and attaches
 * listeners built from this activity and INITIAL_VALUE. showErrorDialog and updateSubmitState are
 * helpers that other code can call. They read two shared flags: isSuccess switches the dialog icon
 * to a green tick, and isLoading chooses the label of the disabled button.
 */
package com.norlelio.renletia.LoginSignup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.farm.ui.ErrorDialogClickListener;
import app.handlers.SendOtpClickListener;
import app.handlers.GpsLocateClickListener;
import app.ui.support.AppContext;
import app.util.DialogStyleHelper;
import com.norlelio.renletia.R;

public class ForgotPassword extends AppContext {

    public EditText phoneField;
    public boolean isSuccess = false, isLoading = false;
    public ProgressBar progressBar;
    public Button submitButton;
    public ImageView backButton;
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // finish() is called after the default back handling, so this activity is closed when back
        // is pressed.
        finish();
    }

    /**
     * The given title and description go into the dailog_show_error layout, and the layout's own
     * icon stays unless isSuccess is true when the dialog is built.
     */
    public final void showErrorDialog(String message, String description) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ForgotPassword.this, R.style.my_dialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dailog_show_error, null);
        final Button okButton = dialogLayout.findViewById(R.id.okbtn);
        final TextView dialogTittleTextView = dialogLayout.findViewById(R.id.dialog_title);
        final TextView descriptionTextView = dialogLayout.findViewById(R.id.dailog_desc);
        final ImageView dialogIcon = dialogLayout.findViewById(R.id.imgicon);

        dialogTittleTextView.setText(message);
        descriptionTextView.setText(description);

        if (isSuccess) {
            dialogIcon.setImageResource(R.drawable.greentick);
        }

        alertDialogBuilder.setView(dialogLayout);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // The dialog is shown and resized only when the helper returns false. The width is 90% of
        // the screen, so a 1080 px display gives a 972 px dialog whose height wraps its content.
        if (!DialogStyleHelper.isShowingAfterSetup(INITIAL_VALUE, alertDialog.getWindow(), alertDialog)) {
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // The OK listener receives the same dialog instance that was created and shown above.
        okButton.setOnClickListener(new ErrorDialogClickListener(this, alertDialog, 1));

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        phoneField = findViewById(R.id.phonenum);

        backButton = findViewById(R.id.backimg);

        submitButton = findViewById(R.id.submitbtn);
        progressBar = findViewById(R.id.submitprogress);

        ImageView logo = findViewById(R.id.textView);
        com.bumptech.glide.Glide.with(this).load(R.drawable.logo3).into(logo);

        // updateSubmitState(true) returns early if the button is already enabled, so this changes
        // the label and background only when the layout starts the button disabled.
        updateSubmitState(true);

        backButton.setOnClickListener(new GpsLocateClickListener(this, INITIAL_VALUE));
        submitButton.setOnClickListener(new SendOtpClickListener(this, INITIAL_VALUE));
    }

    /**
     * Each branch returns early when the button is already in the wanted state, so repeated calls
     * don't reapply the label. The disabled label reads isLoading at the moment of the call.
     */
    public final void updateSubmitState(boolean isEnabled) {
        if (isEnabled) {
            if (submitButton.isEnabled()) return;

            submitButton.setEnabled(true);
            submitButton.setText(getString(R.string.signup));
            submitButton.setBackgroundResource(R.drawable.button_bg_rounded);
        } else {
            if (!submitButton.isEnabled()) return;

            submitButton.setEnabled(false);
            submitButton.setText(getString(isLoading ? R.string.loading : R.string.signup));
            submitButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled2);
        }
    }
}
