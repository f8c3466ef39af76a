/*
 * Handles clicks for the help page, the login button and a dialog, chosen by kind. The login
 * branch first validates the user id and the phone number, then checks that the network is
 * available. It then takes one of two paths. When the country code is "91", it sends an OTP
 * request through OkHttp with a cookie jar kept on the activity. Otherwise it sends the user id
 * and password through Volley with a longer retry timeout. Each network reply goes to a callback
 * built on the same activity.
 */
package app.renletia.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.handlers.LoginAndDateListener;
import app.handlers.OkHttpResponseCallback;
import app.tasks.LoginErrorListener;
import app.tasks.TextUtil;
import app.util.AppUtils;

import com.norlelio.renletia.Help;
import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.R;

import app.dialogs.LoadingDialog;

import androidx.core.widget.ContentLoadingProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import okhttp3.Call;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public LoginClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                final Help help =
                        (Help) owner;

                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/examplecompany"));
                help.startActivity(intent);
                break;
            }
            case 1: {
                final MainActivity activity =
                        (MainActivity) owner;

                final Animation anim = new AlphaAnimation(2.0f, 0.1f);
                v.startAnimation(anim);

                // Checks run in a fixed order: empty id first, then whether the phone number is
                // valid, then network. Only the first failing check sets an error.
                if (AppUtils.isEmpty(activity.userIdInput)) {
                    activity.userIdInput.setError(activity.getString(R.string.fields_empty));
                } else if (activity.phoneValidator.isValidFullNumber()) {
                    if (!AppUtils.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.nointernetconn), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The phone number is saved on the activity only after validation passes, and
                    // before the path is chosen.
                    activity.phoneNumber = activity.userIdInput.getText().toString().trim();   // Initializing user id

                    // Country code "91" takes the OTP path, which needs no password. Every other
                    // code needs the password field.
                    if (activity.countryCode.equalsIgnoreCase("91")) {
                        final String loginID = activity.phoneNumber;
                        LoadingDialog.show(activity, true);
                        ContentLoadingProgressBar progressBar = new ContentLoadingProgressBar(activity);
                        progressBar.show();
                        // The builder already holds the base URL, the phone number and the
                        // androidID key. append2 receives the device id and the fixed acc_id
                        // parameter.
                        String url = TextUtil.append2(new StringBuilder().append(activity.getString(R.string.baseUrl)).append("user/login/otp?phone_no=").append(loginID).append("&androidID="), activity.androidId, "&acc_id=6029");
                        CookieManager manager = new CookieManager();
                        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                        // A fresh cookie jar that accepts every cookie is stored on the activity,
                        // so session cookies set by this reply remain available to later code that
                        // uses activity.cookieJar.
                        activity.cookieJar = new JavaNetCookieJar(manager);

                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // Connect, read and write each time out after 30 seconds.
                        builder.connectTimeout(30, TimeUnit.SECONDS);
                        builder.readTimeout(30, TimeUnit.SECONDS);
                        builder.writeTimeout(30, TimeUnit.SECONDS);
                        builder.cookieJar(activity.cookieJar);

                        OkHttpClient okClient = builder.build();
                        okhttp3.Request request = new okhttp3.Request.Builder().url(url).method("GET", null).build();
                        Call call = okClient.newCall(request);
                        // Asynchronous. The reply, or the failure, is handled by
                        // OkHttpResponseCallback on the activity, not here.
                        call.enqueue(new OkHttpResponseCallback(activity));
                    } else {
                        String user_id, password;
                        if (!AppUtils.isEmpty(activity.passwordInput)) {
                            final boolean isChecked = false;
                            // Passes false before sending the request. The OTP layout is then
                            // hidden and the password login layout shown.
                            activity.setInputEnabled(isChecked);
                            if (activity.otpLayout.isShown()) {
                                activity.otpLayout.setVisibility(View.GONE);
                            }
                            if (!activity.loginLayout.isShown()) {
                                activity.loginLayout.setVisibility(View.VISIBLE);
                            }

                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            View view = activity.getCurrentFocus();
                            if (view == null) {
                                view = new View(activity.getApplicationContext());
                            }
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            activity.statusText.setText("");
                            System.out.println("Clicked");
                            System.out.println("userID.getText(): " + activity.userIdInput.getText().toString().equals("admin") + " password.getText(): " + activity.passwordInput.getText().toString().equals("12345"));

                            user_id = activity.userIdInput.getText().toString().trim();
                            password = activity.passwordInput.getText().toString().trim();
                            LoadingDialog.show(activity, true);
                            RequestQueue queue = Volley.newRequestQueue(activity);
                            String url = activity.getString(R.string.baseUrl) + "user/verification?androidID=" + activity.androidId;
                            // The user id and password travel in the POST body, not in the URL
                            Map<String, String> params = new HashMap<>();
                            params.put("user_id", user_id);
                            params.put("password", password);
                            Request<?> requests = new MainActivity.LoginRequest(url, params, new LoginAndDateListener(activity), new LoginErrorListener(activity));
                            // Volley adds timeout × multiplier on each retry: the first attempt
                            // waits 30 s and the single retry waits 30 + 30 = 60 s.
                            DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 1, 1f);
                            requests.setRetryPolicy(policy);
                            // The result arrives in LoginAndDateListener or, on error, in
                            // LoginErrorListener, both bound to the activity.
                            queue.add(requests);
                        } else {
                            activity.passwordInput.setError("Password is Empty");
                        }
                    }
                } else {
                    // Reached when the id is filled in but the phone validator rejects the full
                    // number.
                    activity.userIdInput.setError(activity.getString(R.string.entervalid_number));
                }

                break;
            }
            default: {
                final AlertDialog dialog =
                        (AlertDialog) owner;

                // Any other kind treats owner as an AlertDialog and only closes it.
                dialog.dismiss();
                break;
            }
        }
    }
}
