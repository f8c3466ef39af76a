/*
 * Login screen driven by a country picker bound to the user id field. The selected country code
 * decides the path: for "91" the password row is hidden, and for any other code it is shown. The
 * click handlers receive this activity with a selector value and work through its public fields,
 * including setInputEnabled, showDialog and loginDialog. When a login succeeds, onLoginSuccess
 * expects the static apiKey and userName to be set already. It then saves the session to
 * preferences, SessionStore and the local database, and replaces this screen with the home screen.
 */
package com.norlelio.renletia.LoginSignup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.handlers.DialogClickListener;
import app.login.LoginDetails;
import app.prefs.SessionStore;
import app.renletia.handlers.FarmActionListener;
import app.renletia.handlers.HelpNavClickListener;
import app.renletia.handlers.LoginClickListener;
import app.renletia.handlers.NavigationClickListener;
import app.ui.support.AppContext;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.hbb20.CountryCodePicker;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import ga.FarmDatabaseHelper;

import java.util.Map;

import okhttp3.CookieJar;

/**
 * The older login screen: a user id (phone number) with a country picker. For +91 the login goes
 * through an OTP sent to the phone (six boxes); elsewhere through user id and password.
 */
public class MainActivity extends AppContext {

    public static final String LABEL = "MainActivity";

    /** The key and login id of the signed-in user, set by the login callbacks. */
    public static String apiKey;
    public static String userName;

    public EditText userIdInput, passwordInput;
    public EditText otpBox1, otpBox2, otpBox3, otpBox4, otpBox5, otpBox6;
    public CountryCodePicker phoneValidator;
    public View otpLayout, loginLayout;
    public TextView statusText, errorText;
    public ProgressBar progressBar;
    public Button loginButton, otpSubmitButton;

    public Dialog alertDialog;
    public Dialog loginDialog;

    public boolean loginSuccess;
    public String androidId;
    public String phoneNumber;
    public String countryCode = "91";
    /** "first" when this screen was opened on the app's first launch. */
    public String launchState = "";
    public CookieJar cookieJar;

    /** Volley request of the password login; the reply is the user record as text. */
    public static class LoginRequest extends StringRequest {
        /**
         * Form fields that Volley reads through getParams when it builds the POST body.
         */
        private final Map<String, String> params;

        /** params (user id and password) are posted form-encoded in the body, not in url. */
        public LoginRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, listener, errorListener);
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley encodes this map as the request body, so no parameters travel in the url.
            return params;
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // An optional "goBackTo" extra replaces the empty default of launchState, for example
        // "first" when the screen opens on first launch.
        String goBackTo = getIntent().getStringExtra("goBackTo");
        if (goBackTo != null) {
            launchState = goBackTo;
        }
        // The device's Android id is read once here and kept on the activity for later requests.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        userIdInput = (EditText) findViewById(R.id.userid);
        passwordInput = (EditText) findViewById(R.id.password);
        phoneValidator = (CountryCodePicker) findViewById(R.id.ccp);
        otpLayout = findViewById(R.id.otpLayout);
        loginLayout = findViewById(R.id.loginLayout);
        statusText = (TextView) findViewById(R.id.statusText);
        errorText = (TextView) findViewById(R.id.errorText);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loginButton = (Button) findViewById(R.id.loginBtn);
        otpSubmitButton = (Button) findViewById(R.id.otpSubmitBtn);
        otpBox1 = (EditText) findViewById(R.id.otp1);
        otpBox2 = (EditText) findViewById(R.id.otp2);
        otpBox3 = (EditText) findViewById(R.id.otp3);
        otpBox4 = (EditText) findViewById(R.id.otp4);
        otpBox5 = (EditText) findViewById(R.id.otp5);
        otpBox6 = (EditText) findViewById(R.id.otp6);

        // Binding the id field to the picker lets the picker check the typed number against the
        // selected country.
        phoneValidator.registerCarrierNumberEditText(userIdInput);
        // India is made the default country before the code is read, so countryCode normally
        // starts as "91" and the password row starts hidden.
        phoneValidator.setDefaultCountryUsingNameCode("IN");
        phoneValidator.setNumberAutoFormattingEnabled(false);
        // The picker replaces the field initialiser, so countryCode always matches what the picker
        // shows.
        countryCode = phoneValidator.getSelectedCountryCode();
        phoneValidator.setOnCountryChangeListener(() -> {
            countryCode = phoneValidator.getSelectedCountryCode();
            // The password row is only used outside +91; +91 signs in by OTP.
            passwordInput.setVisibility(countryCode.equalsIgnoreCase("91") ? View.GONE : View.VISIBLE);
        });
        // The change listener only fires when the user picks another country, so the starting
        // visibility has to be set here for the default country.
        passwordInput.setVisibility(countryCode.equalsIgnoreCase("91") ? View.GONE : View.VISIBLE);

        // Both buttons get handlers that hold this activity with selector 1, so they can read the
        // inputs and call back into its public methods.
        loginButton.setOnClickListener(new LoginClickListener(1, this));
        otpSubmitButton.setOnClickListener(new FarmActionListener(this, 1));
        findViewById(R.id.termsText).setOnClickListener(new HelpNavClickListener(this, 1));
        findViewById(R.id.backBtn).setOnClickListener(new NavigationClickListener(this, 1));
    }

    /** Enables or disables the login inputs while a request is running. */
    public void setInputEnabled(boolean enabled) {
        userIdInput.setEnabled(enabled);
        passwordInput.setEnabled(enabled);
        loginButton.setEnabled(enabled);
        otpSubmitButton.setEnabled(enabled);
    }

    /** Shows a message dialog; its OK button dismisses it. */
    public void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dailog_show_error, null);
        builder.setView(view);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dailog_desc)).setText(message);
        // The built dialog is stored in alertDialog before the OK listener is attached, so any
        // code that holds this activity can reach the dialog that is showing.
        alertDialog = builder.create();
        view.findViewById(R.id.okbtn).setOnClickListener(new DialogClickListener(0, this));
        alertDialog.show();
    }

    /** Stores the signed-in user and opens the home screen. */
    public void onLoginSuccess() {
        // A login dialog that is still open is closed first, because the activity finishes at the
        // end of this method.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        String password = passwordInput.getText().toString().trim();
        // The "Login" flag is written to the default preferences with apply, so the write happens
        // asynchronously and does not block the UI thread.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean("Login", true);
        edit.apply();
        SessionStore.setUserName(this, userName);
        // SessionStore receives the result of FarmDatabaseHelper.hashPassword, while LoginDetails
        // below is built from the trimmed text of the password field.
        SessionStore.setPassword(this, FarmDatabaseHelper.hashPassword(password));
        SessionStore.setApiKey(this, apiKey);
        new FarmDatabaseHelper(this).insertUserDetails(new LoginDetails(userName, password, apiKey));
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        // CLEAR_TOP removes any activities above an existing home screen, and the finish call
        // below removes this screen, so Back does not lead to login again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("login", true);
        startActivity(intent);
        finish();
    }
}
