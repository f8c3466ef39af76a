/*
 * Sets up a login screen. It inflates the layout, wraps its single root view in a hand-written
 * binding, and creates a LoginSessionManager from this activity and a new LoginCallbacks. It then
 * wires the back and signup buttons, the country code picker and the version label. The activity
 * also watches text for six one-character code fields, moving focus forward as a field fills and
 * backward as it empties. afterTextChanged reads those fields, so they must be assigned before any
 * watched text changes.
 */
package com.norlelio.renletia.LoginMVP;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import app.bindings.LoginMvpBinding;
import app.capture.ButtonClickListener;
import app.renletia.handlers.NavClickListener;
import app.login.callbacks.CountryAndDatePickerListener;
import app.login.callbacks.LoginCallbacks;
import app.login.callbacks.LoginView;
import app.login.callbacks.LoginSessionManager;
import app.ui.support.AppContext;
import databinding.ActivityLoginMvpactivityBindingImpl;
import app.util.AppUtils;
import com.norlelio.renletia.R;

public class LoginMVPActivity extends AppContext implements LoginView, TextWatcher {

    public static final int INITIAL_VALUE = 0;
    public LoginMvpBinding binding;

    public LoginSessionManager presenter;
    public EditText codeDigit1, codeDigit2, codeDigit3, codeDigit4, codeDigit5, codeDigit6;

    public AlertDialog dialog;
    /**
     * The dialling code is kept as a string and starts at "91", matching the picker's default
     * country "IN" set in onCreate.
     */
    public String countryCode = "91";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No binding compiler runs here: the binding of this layout is written by hand, and the
        // generated mapper (DataBinderMapperImpl) is left out of the build.
        setContentView(R.layout.activity_login_mvpactivity);

        // Bind the content view's children to the generated binding
        ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        // The number of children of the content root decides whether there is a single layout root
        // to wrap.
        int childCount = content.getChildCount();
        ViewBinding dataBinding;
        // With exactly one child, that child (index childCount - 1 = 0) is the layout root and
        // becomes the binding's root.
        if (childCount == 1) {
            View child = content.getChildAt(childCount - 1);
            dataBinding = new ActivityLoginMvpactivityBindingImpl(child);
        } else {
            View[] children = new View[childCount];
            for (int index = 0; index < childCount; index++) {
                children[index] = content.getChildAt(index);
            }
            // The layout has a single root; the mapper answers null for several roots.
            dataBinding = null;
        }
        // The cast requires the binding to be a LoginMvpBinding, because fields such as backBtn,
        // cpp, phonenum and appversion are read from it below.
        binding = (LoginMvpBinding) dataBinding;
        LoginCallbacks loginCallbacks = new LoginCallbacks();

        // The presenter is built before any listener is attached, and this activity is passed in
        // two argument positions around the callbacks object.
        presenter = new LoginSessionManager(this, loginCallbacks, this);
        binding.backBtn.setOnClickListener(new NavClickListener(1, this));
        binding.signupBtn.setOnClickListener(new ButtonClickListener(this, 2));

        // Registering the phone field ties the typed number to the selected country, and turning
        // off auto-formatting keeps the digits as the user typed them.
        binding.cpp.registerCarrierNumberEditText(binding.phonenum);
        binding.cpp.setDefaultCountryUsingNameCode("IN");
        binding.cpp.setNumberAutoFormattingEnabled(false);
        binding.cpp.setOnCountryChangeListener(new CountryAndDatePickerListener(this));

        String versionName;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // A null PackageInfo falls back to "1.0", and so does any exception, so versionName is
            // assigned on every path.
            versionName = packageInfo != null ? packageInfo.versionName : "1.0";
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "1.0";
        }
        // For example, a version name of "2.3" displays as "v 2.3".
        binding.appversion.setText("v " + versionName);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // The forward checks run in order and are not exclusive, so focus ends after the last
        // filled field in the run. For example, if fields 1–3 are filled and 4 is empty, focus
        // moves to 2, then 3, then 4 and stays there. The keyboard is hidden once the sixth field
        // holds a character.
        if (editable.length() == 1) {

            if (codeDigit1.length() == 1) {
                codeDigit2.requestFocus();
            }

            if (codeDigit2.length() == 1) {
                codeDigit3.requestFocus();
            }

            if (codeDigit3.length() == 1) {
                codeDigit4.requestFocus();
            }

            if (codeDigit4.length() == 1) {
                codeDigit5.requestFocus();
            }
            if (codeDigit5.length() == 1) {
                codeDigit6.requestFocus();
            }

            if (codeDigit6.length() == 1) {
                AppUtils.hideKeyboard(this);
            }


        } else if (editable.length() == 0) {

            // The backward checks run from the sixth field down. For example, if fields 4–6 are
            // empty and 3 is filled, focus moves to 5, then 4, then 3. The first field never hands
            // focus further back.
            if (codeDigit6.length() == 0) {
                codeDigit5.requestFocus();
            }
            if (codeDigit5.length() == 0) {
                codeDigit4.requestFocus();
            }
            if (codeDigit4.length() == 0) {
                codeDigit3.requestFocus();
            }
            if (codeDigit3.length() == 0) {
                codeDigit2.requestFocus();
            }
            if (codeDigit2.length() == 0) {
                codeDigit1.requestFocus();
            }
        }

    }
}
