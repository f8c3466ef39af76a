/*
 * Routes a click to one of several screens by the action code given at construction, casting the
 * stored target to the type that code expects. Code 0 toggles a ToggleHandler, 1 sends the six-box
 * login OTP to the server, 2 checks a new farm name before map placement, 3 asks for a regenerated
 * soil report, 4 dismisses an AlertDialog, and every other code sends back-press to a PaymentGate.
 * Only the caller ties each action to its target type, and a mismatch throws ClassCastException on
 * click. Network work is queued asynchronously through OkHttp or Volley, so onClick returns at
 * once.
 */
package app.ui;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.events.NotificationRemoveListener;
import app.farm.DelayedResponseListener;
import app.farm.RegeneratePdfErrorListener;
import app.login.callbacks.LoginCallbacks;
import app.login.callbacks.LoginSessionManager;
import app.login.callbacks.LoginView;
import app.login.callbacks.OtpResultHolder;
import app.login.callbacks.OtpVerifyCallback;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.LoginMVP.LoginMVPActivity;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddGardenTerrace;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.payment.PaymentGate;
import ga.FarmDatabaseHelper;
import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;
import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.google.android.gms.maps.GoogleMap;

import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; any value outside 0 to 4 lands in the PaymentGate
     * branch.
     */
    public final int action;
    /**
     * Cast in onClick to the type its action needs, so it must match that action.
     */
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((ToggleHandler) target).toggle();
                return;
            case 1: {
                final LoginMVPActivity loginMVPActivity = ((LoginMVPActivity) target);
                String otp_1 = loginMVPActivity.codeDigit1.getText().toString().trim();
                String otp_2 = loginMVPActivity.codeDigit2.getText().toString().trim();
                String otp_3 = loginMVPActivity.codeDigit3.getText().toString().trim();
                String otp_4 = loginMVPActivity.codeDigit4.getText().toString().trim();
                String otp_5 = loginMVPActivity.codeDigit5.getText().toString().trim();
                String otp_6 = loginMVPActivity.codeDigit6.getText().toString().trim();

                // All six boxes must hold text after trimming; one blank box ends the click here
                // with a toast, and no request is sent.
                if (otp_1.length() == 0 || otp_2.length() == 0 || otp_3.length() == 0 || otp_4.length() == 0 || otp_5.length() == 0 || otp_6.length() == 0) {
                    Toast.makeText(loginMVPActivity, "Enter valid OTP", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Boxes are joined in order, so boxes holding 1, 2, 3, 4, 5 and 6 give the string
                // 123456.
                String enteredOTP = otp_1 + otp_2 + otp_3 + otp_4 + otp_5 + otp_6;
                LoginSessionManager sessionManager = loginMVPActivity.presenter;
                String phoneNo = loginMVPActivity.binding.phonenum.getText().toString().trim();

                LoginView loginView = sessionManager.activity;
                Context context = (LoginMVPActivity) loginView;
                context.getClass();

                String base_url = context.getString(R.string.baseUrl);

                // Stays empty when the lookup throws, so the request still goes out with an empty
                // androidID.
                String androidIdd = "";
                try {
                    Context idContext = (LoginMVPActivity) loginView;
                    idContext.getClass();
                    androidIdd = Settings.Secure.getString(idContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoadingDialog.show(context, true);

                // OtpResultHolder gets the presenter and is wrapped by the OtpVerifyCallback
                // below, which receives the HTTP result.
                OtpResultHolder callback = new OtpResultHolder(sessionManager);

                LoginCallbacks callbacks = (LoginCallbacks) sessionManager.callbacks;
                callbacks.getClass();

                // The body is a JSON object with the keys otp and androidID, both strings.
                JSONObject otpObject = new JSONObject();
                try {
                    otpObject.put("otp", enteredOTP);
                    otpObject.put("androidID", androidIdd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The phone number travels as a query parameter, while the OTP goes in the JSON
                // body.
                String verifyUrl = base_url + "user/login/otp?phone_no=" + phoneNo;
                System.out.println(verifyUrl);

                // Connect, write and read each time out after 30 seconds.
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                clientBuilder.connectTimeout(30, unit);
                clientBuilder.writeTimeout(30, unit);
                clientBuilder.readTimeout(30, unit);

                CookieJar cookieJar = callbacks.cookieJar;
                // The cookie jar taken from the callbacks must be non-null; OkHttp's builder
                // rejects null.
                clientBuilder.cookieJar(cookieJar);

                OkHttpClient client = clientBuilder.build();

                MediaType mediaType = MediaType.parse("application/json");
                RequestBody requestBody = RequestBody.create(otpObject.toString(), mediaType);

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(verifyUrl);
                requestBuilder.method("POST", requestBody);

                Request request = requestBuilder.build();

                Call httpCall = client.newCall(request);
                // enqueue runs the request on OkHttp's own threads and returns at once; the
                // response or failure arrives in OtpVerifyCallback.
                httpCall.enqueue(new OtpVerifyCallback(callback));

                break;
            }
            case 2: {
                AddGardenTerrace addGardenTerrace = (AddGardenTerrace) target;

                // Hides the keyboard first; when nothing has focus, a new View stands in so
                // getWindowToken can still be called.
                InputMethodManager imm = (InputMethodManager) addGardenTerrace.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = addGardenTerrace.getCurrentFocus();
                if (view == null) {
                    view = new View(addGardenTerrace.getApplicationContext());
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                PrintStream out = System.out;
                out.println(new StringBuilder("chosenAge: ").append(addGardenTerrace.cropAge));
                String farmName = addGardenTerrace.farmNameView.getText().toString().trim();
                PrintStream out1 = System.out;
                out1.println(new StringBuilder("farmNAme: ").append(farmName));

                String message;
                // A blank trimmed name is rejected with a toast; otherwise the name must not
                // already exist in the farm database.
                if (farmName.equals("")) {
                    message = "Give a name to your farm!";
                } else {
                    boolean gpsCheckRequested = true;
                    // A disabled GPS provider only shows a dialog; the name check and the steps
                    // after it still run.
                    if (!addGardenTerrace.locationManager.isProviderEnabled("gps") && gpsCheckRequested) {
                        addGardenTerrace.showGpsDisabledDialog();
                    }
                    // A new FarmDatabaseHelper replaces the field on each click, before rows with
                    // this name are counted.
                    addGardenTerrace.farmDatabase = new FarmDatabaseHelper(addGardenTerrace);
                    int count = addGardenTerrace.farmDatabase.countFarmsByName(farmName);
                    System.out.println("count: " + count);
                    // Zero matches means the name is unique, so the details form is hidden and map
                    // taps go to NotificationRemoveListener. Any match, such as a count of 1,
                    // falls through to the duplicate-name toast.
                    if (count <= 0) {
                        PrintStream out2 = System.out;
                        out2.println(new StringBuilder("CropppppAgeee: ").append(addGardenTerrace.cropAge));
                        addGardenTerrace.farmDetailsLayout.setVisibility(View.GONE);

                        System.out.println("Next click, layout visible?: " + (addGardenTerrace.farmDetailsLayout.getVisibility() == View.GONE));
                        if (addGardenTerrace.farmDetailsLayout.getVisibility() == View.GONE) {
                            GoogleMap map = addGardenTerrace.googleMap;
                            NotificationRemoveListener listener = new NotificationRemoveListener(addGardenTerrace);
                            map.setOnMapClickListener(listener);
                            return;
                        }
                        System.out.println("Layout visible");
                        return;
                    }
                    message = "Farm name exist, give a unique name!";
                }
                // Reached only for a blank or duplicate name; the toast is stored on the activity
                // and shown in the centre.
                addGardenTerrace.toast = Toast.makeText(addGardenTerrace, message, Toast.LENGTH_SHORT);
                addGardenTerrace.toast.setGravity(Gravity.CENTER, 0, 0);
                addGardenTerrace.toast.show();
                return;
            }
            case 3: {
                FarmDetails f = (FarmDetails) target;
                // The regenerate, view and download buttons are disabled and greyed out while the
                // new report is requested; this branch does not turn them back on.
                f.regenerateButton.setClickable(false);
                f.regenerateButton.setBackgroundResource(R.drawable.button_bg_disabled);
                f.viewPdfButton.setClickable(false);
                f.viewPdfButton.setBackgroundResource(R.drawable.button_bg_disabled);
                f.downloadPdfButton.setClickable(false);
                f.downloadPdfButton.setBackgroundResource(R.drawable.button_bg_disabled);
                AlertDialogs.show(f, f.getString(R.string.regenerating), f.getString(R.string.pdf_regeneratemsg), true);

                // farmId is static on FarmDetails, while language and apiKey come from this
                // instance, giving for example soilReportUrl +
                // Generate/soilreport?farmid=12&language=en&key=... .
                String regenerateUrl = f.getString(R.string.soilReportUrl) + "Generate/soilreport?" + "farmid=" + FarmDetails.farmId + "&language=" + f.language + "&key=" + f.apiKey;
                // The key is left out of the log.
                System.out.println("regenerateurl " + regenerateUrl.substring(0, regenerateUrl.lastIndexOf("&key=")));

                // Method 0 is a Volley GET with no body; success goes to DelayedResponseListener
                // and failure to RegeneratePdfErrorListener, and each of them gets the
                // FarmDetails.
                Volley.newRequestQueue(f).add(new JsonObjectRequest(0, regenerateUrl, null, new DelayedResponseListener(f), new RegeneratePdfErrorListener(f)));
                // The soil health card collapses at once, with its flag cleared and its icon set
                // to expand, without waiting for the response.
                f.soilHealthCard.setVisibility(View.GONE);
                f.isNdciEnabled = false;
                ((ImageView) f.findViewById(R.id.soilHealthecIcon)).setImageResource(R.drawable.ic_expand);
                break;
            }
            case 4: {
                AlertDialog dialog = (AlertDialog) target;
                dialog.dismiss();
                break;
            }
            // Every action not matched above, negatives included, ends here and calls back-press
            // on the PaymentGate.
            default: {
                PaymentGate gate = (PaymentGate) target;
                int gate1 = PaymentGate.DEFAULT_STATE;
                gate.onBackPressed();
                break;
            }
        }
    }
}
