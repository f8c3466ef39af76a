/*
 * Handles two buttons by action code. Action 0 checks the phone number on the password reset
 * screen and sends a reset request; any other action shows the basemap disclaimer on the farm
 * drawing screen. A valid send puts the screen into a loading state: the progress bar shows,
 * isLoading is set, submit is disabled and isSuccess is cleared. Ending that state is left to the
 * request's callbacks, and a failure is handled by FarmMapListener.onErrorResponse.
 */
package app.handlers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsInitializer;
import app.dialogs.InfoDialog;
import app.ui.RequestRetryHelper;
import app.util.AppUtils;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.LoginSignup.ForgotPassword;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddFarm;

public final class SendOtpClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentActivity host;

    @Override
    public final void onClick(View view) {
        TextView errorField;
        String errorText;
        switch (this.action) {
            case 0:
                ForgotPassword forgotPassword = (ForgotPassword) this.host;
                InputMethodManager inputMethodManager = (InputMethodManager) forgotPassword.getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = forgotPassword.getCurrentFocus();
                // With nothing focused, a fresh unattached view stands in, so the hide call still
                // has a view to take a window token from.
                if (currentFocus == null) {
                    currentFocus = new View(forgotPassword);
                }
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                // Checks run in order: blank after trimming, then fewer than 10 characters counted
                // before trimming, then network. Example: "12345" fails the second check, and ten
                // digits with a network connection pass.
                if (forgotPassword.phoneField.getText().toString().trim().length() == 0) {
                    errorField = forgotPassword.phoneField;
                    errorText = "Phone number is Empty";
                } else if (forgotPassword.phoneField.getText().length() < 10) {
                    errorField = forgotPassword.phoneField;
                    errorText = "Please enter a valid phone number";
                } else if (AppUtils.isNetworkAvailable(forgotPassword)) {
                    if (!forgotPassword.progressBar.isShown()) {
                        forgotPassword.progressBar.setVisibility(View.VISIBLE);
                    }
                    String phoneNumber = forgotPassword.phoneField.getText().toString().trim();
                    forgotPassword.isLoading = true;
                    forgotPassword.updateSubmitState(false);
                    forgotPassword.isSuccess = false;
                    // The number is URL-encoded before it goes into the query string.
                    String requestUrl = forgotPassword.getString(R.string.baseUrl) + "forgot_password?phonenumber=" + Uri.encode(phoneNumber);
                    Log.i("forgotpassword", "" + requestUrl);
                    // The response goes to AnalyticsInitializer and errors go to FarmMapListener,
                    // both built with this screen.
                    StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, requestUrl, new AnalyticsInitializer(forgotPassword), new FarmMapListener(forgotPassword));
                    com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(forgotPassword);
                    RequestRetryHelper.applyRetryPolicy(1.0f, 20000, 0, request);
                    requestQueue.add(request);
                    return;
                } else {
                    // Without network no request is made and the loading state is left unchanged.
                    forgotPassword.showErrorDialog(forgotPassword.getString(R.string.nointernetconn), forgotPassword.getString(R.string.reqdinternetconn));
                    return;
                }
                // Only the two validation branches reach here; every other branch returns.
                errorField.setError(errorText);
                return;
            default:
                Context context = (AddFarm) this.host;
                InfoDialog.show(context, context.getString(R.string.basemap), context.getString(R.string.basemap_disclamer));
                return;
        }
    }

    public SendOtpClickListener(FragmentActivity host, int action) {
        this.action = action;
        this.host = host;
    }
}
