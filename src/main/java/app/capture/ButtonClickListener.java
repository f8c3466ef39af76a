/*
 * Routes clicks from several screens through one listener class. The constructor's action number
 * picks a branch in onClick, and target is cast to the activity type that branch expects. The
 * branches go back from the capture screen, cancel an audio recording, start a login, or toggle
 * the soil-health section of the farm screen. The login branch checks the input, then sends either
 * an OTP GET request through OkHttp or a password login through Retrofit. Both requests return
 * asynchronously to callback objects built around the activity's presenter.
 */
package app.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.analytics.AnalyticsLogger;
import app.dialogs.LoadingDialog;
import app.login.callbacks.LoginCallbacks;
import app.login.callbacks.LoginApi;
import app.login.callbacks.LoginResultHolder;
import app.login.callbacks.LoginRetrofitCallback;
import app.login.callbacks.LoginSessionManager;
import app.login.callbacks.OkHttpLoginCallback;
import app.login.callbacks.ServerMessageHandler;
import app.util.AppUtils;

import com.norlelio.renletia.CaptureImg.CaptureImage;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.LoginMVP.LoginMVPActivity;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Action 0 expects a CaptureImage target, 1 a CaptureImage2, 2 a LoginMVPActivity, and any
     * other value a FarmDetails. A mismatched pair fails with ClassCastException on the first
     * click.
     */
    public final int action;
    public final androidx.appcompat.app.AppCompatActivity target;

    public ButtonClickListener(androidx.appcompat.app.AppCompatActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                CaptureImage act = (CaptureImage) target;
                // Treats the button like the system back key, so the activity's own onBackPressed
                // handling applies.
                act.onBackPressed();
                break;
            case 1:
                CaptureImage2 captureImage2 = (CaptureImage2) target;
                // Cancels the recording: it stops it, blanks the shown path and the stored
                // audioFileName, closes the record dialog and hides the play/pause control.
                captureImage2.stopRecording();
                captureImage2.recordPathText.setText("");
                captureImage2.audioFileName = "";
                captureImage2.recordDialog.dismiss();
                captureImage2.playPauseImage.setVisibility(View.GONE);
                break;
            case 2:
                LoginMVPActivity activity = (LoginMVPActivity) target;
                // Without a network no request is made and only a toast is shown. The keyboard is
                // still hidden after this check.
                if (AppUtils.isNetworkAvailable(activity)) {
                    LoginSessionManager manager = activity.presenter;
                    String username = activity.binding.phonenum.getText().toString().trim();
                    String password = activity.binding.passwordInput.getText().toString().trim();
                    String code = activity.countryCode;
                    boolean isPhoneNumberValid = activity.binding.cpp.isValidFullNumber();
                    // Error messages and the base URL come from the presenter's activity, cast
                    // back to LoginMVPActivity.
                    LoginMVPActivity loginMVPActivity = (LoginMVPActivity) manager.activity;
                    String serverUrl = loginMVPActivity.getString(R.string.baseUrl);
                    // Checks run in order and stop at the first failure: empty user id, then
                    // invalid full number, then country code. Only non-91 numbers reach the
                    // password check, so an OTP login never needs a password.
                    if (username.length() == 0) {
                        loginMVPActivity.binding.phonenum.setError("User id is Empty");
                    } else if (!isPhoneNumberValid) {
                        loginMVPActivity.binding.phonenum.setError("Enter Valid number");
                    } else if (code.equalsIgnoreCase("91")) {
                        // Indian numbers log in with an OTP request
                        LoadingDialog.show(loginMVPActivity, true);
                        ServerMessageHandler callback = new ServerMessageHandler(manager);
                        LoginCallbacks callbacks = (LoginCallbacks) manager.callbacks;
                        // The trimmed phone field goes into the query as typed. For example,
                        // username 12345 gives baseUrl followed by user/login/otp?phone_no=12345.
                        String finalUrl = serverUrl + "user/login/otp?phone_no=" + username;
                        System.out.println(finalUrl);
                        // Each OTP attempt gets a fresh cookie store that accepts all cookies. It
                        // is kept in callbacks.cookieJar and set on the builder as its cookie jar.
                        CookieManager cookieManager = new CookieManager();
                        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                        callbacks.cookieJar = new okhttp3.JavaNetCookieJar(cookieManager);
                        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                        TimeUnit timeUnit = TimeUnit.SECONDS;
                        // Connect, read and write each time out after 30 seconds on this client.
                        builder.connectTimeout(30, timeUnit);
                        builder.readTimeout(30, timeUnit);
                        builder.writeTimeout(30, timeUnit);
                        builder.cookieJar(callbacks.cookieJar);
                        okhttp3.OkHttpClient client = builder.build();
                        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
                        requestBuilder.url(finalUrl);
                        requestBuilder.method("GET", null);
                        okhttp3.Request request = requestBuilder.build();
                        // enqueue returns at once and the call runs on an OkHttp background
                        // thread. Its result goes to OkHttpLoginCallback, which wraps the
                        // ServerMessageHandler built on the presenter.
                        client.newCall(request).enqueue(new OkHttpLoginCallback(callback));
                    } else if (password.length() == 0) {
                        loginMVPActivity.binding.passwordInput.setError("Password is Empty");
                    } else {
                        // Other numbers log in with a password through a Retrofit service
                        LoadingDialog.show(loginMVPActivity, true);
                        LoginResultHolder holder = new LoginResultHolder(manager);
                        // baseUrl must be non-null and end in "/". Otherwise IllegalArgumentException
                        // escapes the click, after the loading dialog has already been shown.
                        Objects.requireNonNull(serverUrl, "baseUrl == null");
                        // A new Retrofit instance is built on each click with no converter factory
                        // added, so the call returns the raw ResponseBody.
                        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder().baseUrl(serverUrl).build();
                        System.out.println(serverUrl);
                        // Calls on service are made by Retrofit. The login result is handed to
                        // LoginRetrofitCallback with holder.
                        LoginApi service = retrofit.create(LoginApi.class);
                        retrofit2.Call<okhttp3.ResponseBody> login = service.login(username, password);
                        System.out.println("1111: " + login.toString());
                        login.enqueue(new LoginRetrofitCallback(holder));
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "No Internet\nPlease connect to internet & try again.", Toast.LENGTH_SHORT).show();
                }
                // Runs after every branch of this case, including validation failures and the
                // offline toast.
                AppUtils.hideKeyboard(activity);
                break;
            default:
                // Any action other than 0 to 2 lands here. The lock check comes first: while
                // FarmDetails.isPaymentLoading is false, only the locked dialog appears. Otherwise
                // isNdciEnabled decides whether the soil-health card collapses or the report
                // starts loading.
                FarmDetails farmDetails = (FarmDetails) target;
                ImageView Key = (ImageView) farmDetails.findViewById(R.id.soilHealthecIcon);
                if (!FarmDetails.isPaymentLoading) {
                    farmDetails.showLockedDialog(farmDetails.getString(R.string.soilhealth), farmDetails.getString(R.string.contactus_orpurchase));
                } else if (farmDetails.isNdciEnabled) {
                    // Collapsing hides the card and resets the flag, so the next click loads the
                    // report again.
                    farmDetails.soilHealthCard.setVisibility(View.GONE);
                    farmDetails.isNdciEnabled = false;
                    Key.setImageResource(R.drawable.ic_expand);
                } else {
                    // Expanding shows the progress bar, flips the icon, requests the soil report
                    // and logs an analytics event with the static farm id. The card itself is not
                    // made visible here.
                    farmDetails.soilHealthProgressBar.setVisibility(View.VISIBLE);
                    farmDetails.isNdciEnabled = true;
                    Key.setImageResource(R.drawable.ic_collapse);
                    farmDetails.loadSoilReport();
                    AnalyticsLogger.logEvent(farmDetails, FarmDetails.farmId, "SoilHealth");
                }
                break;
        }
    }
}
