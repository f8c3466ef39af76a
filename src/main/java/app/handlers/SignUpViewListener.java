package app.handlers;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hbb20.CountryCodePicker;
import com.norlelio.renletia.LoginSignup.SignUp;
import com.norlelio.renletia.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * One instance serves both callbacks, but view is cast differently in each. It must be a SignUp
 * for onCountrySelected() and a ProgressBar for onErrorResponse, or the cast throws.
 */
public final class SignUpViewListener
        implements CountryCodePicker.OnCountryChangeListener, Response.ErrorListener {
    public final KeyEvent.Callback view;

    public SignUpViewListener(KeyEvent.Callback view) {
        this.view = view;
    }

    @Override
    public final void onCountrySelected() {
        SignUp signUp = (SignUp) view;
        signUp.countryCode = signUp.countryCodePicker.getSelectedCountryCode();
        LinearLayout passLL = (LinearLayout) signUp.findViewById(R.id.passLL);
        System.out.println("countryCode: " + signUp.countryCode);
        // Country code "91" hides the password row; any other code shows it.
        if (signUp.countryCode.equalsIgnoreCase("91"))
            passLL.setVisibility(View.GONE);
        else
            passLL.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ProgressBar progressBar = (ProgressBar) view;
        progressBar.setVisibility(View.GONE);
        volleyError.printStackTrace();
    }
}
