package app.ui2;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.a1_2;

import app.events.NotificationRemoveListener;
import app.farm.DelayedResponseListener;
import app.farm.RegeneratePdfErrorListener;
import app.login.callbacks.LoginCallbacks;
import app.login.callbacks.LoginSessionManager;
import app.login.callbacks.LoginView;
import app.login.callbacks.OtpResultHolder;
import app.login.callbacks.OtpVerifyCallback;
import call.HttpCall;
import checks.Preconditions;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.LoginMVP.LoginMVPActivity;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddGardenTerrace;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.payment.PaymentGate;
import ga.FarmDatabaseHelper;
import dialogs.AlertDialogs;
import dialogs.LoadingDialog;
import http.CookieJar;
import http.HttpClient;
import http.MediaType;
import http.Request;
import http.RequestBody;
import http.StringBody;
import maps.GoogleMap;
import maps.MapCallbackAdapter;
import mapsdelegate.MapDelegate;
import mapsremote.ServiceException;

import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared click listener that switches on action. 0 toggles, 1 verifies the OTP, 2 validates a new
 * farm name, 3 regenerates the PDF, 4 dismisses a dialog, and any other value backs out of
 * PaymentGate. target must match action.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object obj = target;
        switch (action) {
            case 0:
                ((ToggleHandler) obj).toggle();
                return;
            case 1: {
                final LoginMVPActivity loginMVPActivity = ((LoginMVPActivity) obj);
                // All six digit fields must be non-empty, or a toast shows and nothing is sent.
                String otp_1 = androidx.recyclerview.widget.k_2.a(loginMVPActivity.codeDigit1);
                String otp_2 = androidx.recyclerview.widget.k_2.a(loginMVPActivity.codeDigit2);
                String otp_3 = androidx.recyclerview.widget.k_2.a(loginMVPActivity.codeDigit3);
                String otp_4 = androidx.recyclerview.widget.k_2.a(loginMVPActivity.codeDigit4);
                String otp_5 = androidx.recyclerview.widget.k_2.a(loginMVPActivity.codeDigit5);
                String otp_6 = androidx.recyclerview.widget.k_2.a(loginMVPActivity.codeDigit6);

                if (otp_1.length() == 0 || otp_2.length() == 0 || otp_3.length() == 0 || otp_4.length() == 0 || otp_5.length() == 0 || otp_6.length() == 0) {
                    Toast.makeText(loginMVPActivity, "Enter valid OTP", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Digits are joined in field order, for example 1,2,3,4,5,6 gives "123456".
                String enteredOTP = otp_1 + otp_2 + otp_3 + otp_4 + otp_5 + otp_6;
                LoginSessionManager sessionManager = loginMVPActivity.presenter;
                String phoneNo = androidx.recyclerview.widget.k_2.a(loginMVPActivity.loginForm.phoneNumberInput);

                LoginView loginView = sessionManager.activity;
                Context context = (LoginMVPActivity) loginView;
                // The getClass calls throw NullPointerException when the value is null, so they
                // act as null checks.
                context.getClass();

                String base_url = context.getString(R.string.baseUrl);

                // If the ANDROID_ID lookup throws, the request still goes out with the default
                // left in androidIdd.
                String androidIdd = "";
                try {
                    Context idContext = (LoginMVPActivity) loginView;
                    idContext.getClass();
                    androidIdd = Settings.Secure.getString(idContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoadingDialog.show(context, true);

                OtpResultHolder callback = new OtpResultHolder(sessionManager);

                LoginCallbacks callbacks = (LoginCallbacks) sessionManager.callbacks;
                callbacks.getClass();

                JSONObject otpObject = new JSONObject();
                try {
                    otpObject.put("otp", enteredOTP);
                    otpObject.put("androidID", androidIdd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The phone number is appended to the query string as typed. The OTP and device id
                // travel in the JSON body.
                String verifyUrl = base_url + "user/login/otp?phone_no=" + phoneNo;
                System.out.println(verifyUrl);

                HttpClient.Builder clientBuilder = new HttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                clientBuilder.connectTimeout(unit);
                clientBuilder.writeTimeout(unit);
                clientBuilder.readTimeout(unit);

                CookieJar cookieJar = callbacks.httpClient;
                // The cookie jar taken from the callbacks must be non-null. Otherwise the check
                // fails, naming "cookieJar".
                Preconditions.checkNotNull(cookieJar, "cookieJar");
                clientBuilder.cookieJar = cookieJar;

                HttpClient client = new HttpClient(clientBuilder);

                Pattern pattern = MediaType.PATTERN;
                MediaType mediaType = MediaType.Factory.parse("application/json");
                StringBody requestBody = RequestBody.Factory.create(otpObject.toString(), mediaType);

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(verifyUrl);
                requestBuilder.method("POST", requestBody);

                Request request = requestBuilder.build();

                HttpCall httpCall = new HttpCall(client, request, false);
                // Runs asynchronously, and the outcome reaches OtpResultHolder through
                // OtpVerifyCallback.
                httpCall.enqueue(new OtpVerifyCallback(callback));

                break;
            }
            case 2: {
                AddGardenTerrace addGardenTerrace = (AddGardenTerrace) obj;
                int state = AddGardenTerrace.DEFAULT_STATE;

                InputMethodManager imm = (InputMethodManager) addGardenTerrace.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = addGardenTerrace.getCurrentFocus();
                // With nothing focused, a new unattached View stands in, and its window token is
                // null.
                if (view == null) {
                    view = new View(addGardenTerrace.getApplicationContext());
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                PrintStream out = System.out;
                a1_2.d(new StringBuilder("chosenAge: "), addGardenTerrace.chosenAge, out);
                addGardenTerrace.farmName = addGardenTerrace.farmNameInput.getText().toString().trim();
                PrintStream out1 = System.out;
                a1_2.d(new StringBuilder("farmNAme: "), addGardenTerrace.farmName, out1);

                String message;
                if (addGardenTerrace.farmName.equals("")) {
                    message = "Give a name to your farm!";
                } else {
                    // gpsCheckRequested is set just before the test, so only a disabled GPS
                    // provider triggers requestGpsEnable.
                    addGardenTerrace.gpsCheckRequested = true;
                    if (!addGardenTerrace.locationManager.isProviderEnabled("gps") && addGardenTerrace.gpsCheckRequested) {
                        addGardenTerrace.requestGpsEnable();
                    }
                    addGardenTerrace.farmDatabase = new FarmDatabaseHelper(addGardenTerrace);
                    int count = addGardenTerrace.farmDatabase.countFarmsByName(addGardenTerrace.farmName);
                    System.out.println("count: " + count);
                    // The name must be unique: only a count of 0 continues to the map step.
                    if (count <= 0) {
                        PrintStream out2 = System.out;
                        a1_2.d(new StringBuilder("CropppppAgeee: "), addGardenTerrace.chosenAge, out2);
                        addGardenTerrace.detailsLayout.setVisibility(View.GONE);

                        System.out.println("Next click, layout visible?: " + (addGardenTerrace.detailsLayout.getVisibility() == View.GONE));
                        if (addGardenTerrace.detailsLayout.getVisibility() == View.GONE) {
                            GoogleMap map = addGardenTerrace.googleMap;
                            NotificationRemoveListener listener = new NotificationRemoveListener(addGardenTerrace);
                            MapDelegate delegate = map.delegate;
                            try {
                                // A RemoteException from the map delegate is rethrown as the
                                // unchecked ServiceException.
                                delegate.setMapCallback(new MapCallbackAdapter(listener));
                                return;
                            } catch (RemoteException e) {
                                throw new ServiceException(e);
                            }
                        }
                        System.out.println("Layout visible");
                        return;
                    }
                    message = "Farm name exist, give a unique name!";
                }
                // Both validation messages use the same centred toast, kept in
                // addGardenTerrace.toast.
                addGardenTerrace.toast = Toast.makeText(addGardenTerrace, message, Toast.LENGTH_SHORT);
                addGardenTerrace.toast.setGravity(Gravity.CENTER, 0, 0);
                addGardenTerrace.toast.show();
                return;
            }
            case 3: {
                FarmDetails f = (FarmDetails) obj;
                // All three report buttons are disabled and greyed out before the regenerate
                // request is queued.
                f.regenerateButton.setClickable(false);
                f.regenerateButton.setBackgroundResource(R.drawable.button_bg_disabled);
                f.viewPdfButton.setClickable(false);
                f.viewPdfButton.setBackgroundResource(R.drawable.button_bg_disabled);
                f.downloadPdfButton.setClickable(false);
                f.downloadPdfButton.setBackgroundResource(R.drawable.button_bg_disabled);
                AlertDialogs.show(f, f.getString(R.string.regenerating), f.getString(R.string.pdf_regeneratemsg), true);

                String regenerateUrl = "https://micro.soilreports.example/Generate/soilreport?" + "farmid=" + FarmDetails.farmId + "&language=" + f.language + "&key=" + f.apiKey;
                // The key is left out of the log.
                System.out.println("regenerateurl " + regenerateUrl.substring(0, regenerateUrl.lastIndexOf("&key=")));

                // A new Volley queue is created on each click. Success and failure go to listeners
                // holding f.
                Volley.newRequestQueue(f).add(new com.android.volley.toolbox.i_2(0, regenerateUrl, null, new DelayedResponseListener(f), new RegeneratePdfErrorListener(f)));
                // The soil health card collapses, and its icon switches back to the expand image.
                f.soilHealthCard.setVisibility(View.GONE);
                f.isNdciEnabled = false;
                ((ImageView) f.findViewById(R.id.soilHealthecIcon)).setImageResource(R.drawable.ic_expand);
                break;
            }
            case 4: {
                androidx.appcompat.app.b_2 dialog = (androidx.appcompat.app.b_2) obj;
                boolean needsRefresh = FarmDetails.needsRefresh;
                dialog.dismiss();
                break;
            }
            default: {
                PaymentGate gate = (PaymentGate) obj;
                int gate1 = PaymentGate.DEFAULT_STATE;
                gate.onBackPressed();
                break;
            }
        }
    }
}
