/*
 * Runs a sign-up form with name, email, phone, password and referral fields, and ties the phone
 * field to a country code picker that defaults to India. The back button, referral switch and
 * submit button are wired to listener objects. A referral code comes from the "sharedReferral"
 * preference, or, when that is empty, from the Play install referrer service through
 * InstallReferrerListener. applyReferral fills in and reveals the referral field. Static helpers
 * check names and capitalise text, while showErrorDialog and setSignUpEnabled report errors and
 * the loading state. Back navigation returns to StartUpScreen.
 */
package com.norlelio.renletia.LoginSignup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.capture.ButtonClickHandler;
import app.renletia.handlers.NavClickListener;
import app.handlers.DialogButtonClickListener;
import app.handlers.InstallReferrerListener;
import app.handlers.PasswordVisibilityListener;
import app.handlers.SignUpViewListener;
import app.ui.support.AppContext;
import app.util.DialogStyleHelper;
import com.android.installreferrer.api.InstallReferrerClient;
import com.bumptech.glide.Glide;
import com.hbb20.CountryCodePicker;
import com.norlelio.renletia.R;


public class SignUp extends AppContext implements TextWatcher {

    /**
     * referralSource and referralCode start as empty strings. countryNameCode, countryName and
     * phoneNumber start null and are not assigned anywhere in this class.
     */
    public String referralSource = "", referralCode = "", countryNameCode, countryName, phoneNumber;
    public boolean isReferralEnabled = false;
    public EditText phoneField, firstNameField, lastNameField, emailField, referralField, passwordField, confirmPasswordField;
    /**
     * These fields are static, so one value is shared by every SignUp instance and outlives any
     * single activity.
     */
    public static String apiKey, userEmail;
    /**
     * Starts at "91", the dialling code of the "IN" country that onCreate sets on the picker.
     */
    public String countryCode = "91";
    public ProgressDialog progressDialog;
    public CountryCodePicker countryCodePicker;

    public Button signUpButton;
    public Switch referralSwitch;
    public ProgressBar progressBar;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() == 1) {
            throw new NullPointerException();
        }
        if (editable.length() == 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        ImageView back = (ImageView) findViewById(R.id.toolbarBackButton);
        back.setOnClickListener(new NavClickListener(2, this));

        phoneField = findViewById(R.id.edttxtphone);
        firstNameField = findViewById(R.id.edttxtfname);
        lastNameField = findViewById(R.id.edttxtlname);
        emailField = findViewById(R.id.edttxtemail);
        referralField = findViewById(R.id.referal);
        referralSwitch = findViewById(R.id.referalSwitch);
        // The referral field starts hidden, and applyReferral makes it visible once a code is
        // found.
        referralField.setVisibility(View.GONE);
        progressBar = findViewById(R.id.signupprogress);
        signUpButton = findViewById(R.id.sign_up_btn);
        ScrollView scrollView = findViewById(R.id.scrollview);

        countryCodePicker = findViewById(R.id.ccp);

        // The dialog is created not cancelable, so it can't be dismissed while shown, but this
        // class never shows it itself.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Signing in");
        progressDialog.setMessage(getString(R.string.pleasewait));

        passwordField = findViewById(R.id.passEdittext);
        confirmPasswordField = findViewById(R.id.confirmpassEdittext);

        countryCodePicker.registerCarrierNumberEditText(phoneField);
        countryCodePicker.setDefaultCountryUsingNameCode("IN");
        countryCodePicker.setNumberAutoFormattingEnabled(false);
        countryCodePicker.setOnCountryChangeListener(new SignUpViewListener(this));
        // setSignUpEnabled(true) returns at once if the layout already enables the button;
        // otherwise it sets the sign-up label and the rounded background.
        setSignUpEnabled(true);

        /**
         * When referral is activated
         * */

        referralSwitch.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        signUpButton.setOnClickListener(new ButtonClickHandler(this, 1));

        ImageView logoView = (ImageView) findViewById(R.id.textView);
        Glide.with(this).load(R.drawable.logo3).into(logoView);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Using an empty default makes a missing key and a stored empty string take the same path.
        String referralValue = sharedPrefs.getString("sharedReferral", "");
        if (referralValue.equals("")) {
            // No stored referral: connect to the Play Store install referrer service
            InstallReferrerClient referralClient;
            referralClient = InstallReferrerClient.newBuilder(this).build();
            InstallReferrerListener installReferrerStateListener = new InstallReferrerListener(this, referralClient);
            // The result (connected, unavailable, not supported, ...) reaches the listener.
            referralClient.startConnection(installReferrerStateListener);
        } else {
            // A stored referral skips the install referrer service entirely.
            applyReferral(referralValue);
        }
    }

    /**
     * Empty input does nothing. The value must parse as an int, which normalises it, so "0042"
     * becomes "42". A non-numeric or out-of-range value throws before setText, and the catch then
     * leaves the field hidden and the switch unchanged.
     */
    public final void applyReferral(String referralValue) {
        if (!referralValue.equals("")) {
            try {
                System.out.println("reff: " + referralValue);

                String newReff = "" + (Integer.parseInt(referralValue));
                referralField.setText(newReff);
                referralField.setVisibility(View.VISIBLE);
                referralSwitch.setChecked(true);

                TextView referredBy = findViewById(R.id.reffTextView);
                referredBy.setText(R.string.referedby);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only ASCII letters and spaces pass. "Ana Li" is valid, while "José" fails on é and "Ana2"
     * fails on 2. An empty field passes because the loop never runs.
     */
    public static boolean isValidName(EditText editText) {
        String checkCharacter = editText.getText().toString();
        try {
            System.out.println("checkCharacter: " + checkCharacter);

            for (int i = 0; i < checkCharacter.length(); i++) {
                char ch = checkCharacter.charAt(i);
                System.out.println("char at: " + (int) ch);
                if (!(
                        (ch >= 'a' && ch <= 'z') ||
                        (ch >= 'A' && ch <= 'Z') ||
                        ch == ' '
                )) {
                    return false;
                }
            }
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through the same back handling, which reopens StartUpScreen.
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(SignUp.this, StartUpScreen.class);
        // With CLEAR_TOP, if StartUpScreen is already in the task, the activities above it are
        // closed instead of a new copy being stacked on top. finish() then makes sure this screen
        // is gone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shows an error dialog with the given title and description.
     */
    public final void showErrorDialog(String message, String description) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.my_dialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dailog_show_error, null);
        final Button okButton = dialogLayout.findViewById(R.id.okbtn);
        final TextView dialogTittleTextView = dialogLayout.findViewById(R.id.dialog_title);
        final TextView descriptionTextView = dialogLayout.findViewById(R.id.dailog_desc);
        dialogTittleTextView.setText(message);
        descriptionTextView.setText(description);
        alertDialogBuilder.setView(dialogLayout);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The dialog is shown and widened to 90% of the screen only when the helper returns false.
        // Unlike ForgotPassword's version, this dialog has no icon handling.
        if (!DialogStyleHelper.isShowingAfterSetup(0, alertDialog.getWindow(), alertDialog)) {

            alertDialog.show();

            Window window = alertDialog.getWindow();
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        okButton.setOnClickListener(new DialogButtonClickListener(alertDialog, 0));
    }

    /**
     * Returns s unchanged if its first character is already uppercase; otherwise only that
     * character is uppercased, so "farm" becomes "Farm". An empty string returns "", and a null
     * argument throws.
     */
    public static String capitalize(String s) {
        if(s.length() == 0) return "";
        char first = s.charAt(0);
        return Character.isUpperCase(first)?s:Character.toUpperCase(first)+s.substring(1);
    }

    /**
     * Each branch returns early when the button already has the wanted state. The disabled state
     * always shows the loading label, unlike ForgotPassword, which checks a flag.
     */
    public final void setSignUpEnabled(boolean isEnabled) {
        if (isEnabled) {
            if (signUpButton.isEnabled()) return;

            signUpButton.setEnabled(true);
            signUpButton.setText(getString(R.string.signup));
            signUpButton.setBackgroundResource(R.drawable.button_bg_rounded);
        } else {
            if (!signUpButton.isEnabled()) return;

            signUpButton.setEnabled(false);
            signUpButton.setText(getString(R.string.loading));
            signUpButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled2);
        }
    }

}
