/*
 * Handles three click actions on different host screens, chosen by the index fixed at
 * construction. Index 0 posts a farm irrigation advice request through Volley and passes the reply
 * to IrrigationResponseListener. Index 1 joins six OTP boxes into one code and posts it with
 * OkHttp to the login endpoint, with LoginHttpCallback receiving the result. Any other index opens
 * a date picker on FarmDetails with dates from its static smDates list highlighted. Both network
 * paths check connectivity first and show a no-connection dialog instead when it is missing.
 */
package app.renletia.handlers;

import android.view.View;
import android.widget.Toast;

import app.events.CallbackHandler;
import app.handlers.LoginHttpCallback;
import app.ui.support.AppContext;
import app.ui.RequestRetryHelper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.Irrigation;
import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.util.AppUtils;

public final class FarmActionListener implements View.OnClickListener {
    public final int index;
    /**
     * Must be an Irrigation for index 0, a MainActivity for 1, and a FarmDetails otherwise.
     */
    public final AppContext host;

    public FarmActionListener(AppContext host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (this.index) {

            case 0:
                final Irrigation irrigation = (Irrigation) this.host;
                // Hides any earlier result so stale advice is not shown while a new request runs.
                irrigation.resultCard.setVisibility(View.GONE);
                if (AppUtils.isNetworkAvailable(irrigation)) {
                    // Captured at click time and passed to the response listener, so toggling the
                    // switch during the request does not change which reply field is read.
                    final boolean timeMode = irrigation.isSwitchChecked;
                    irrigation.showProgress(true);
                    System.out.println("getIrrAdv: " + timeMode + " ");
                    StringRequest getIrrAdvRequest = new StringRequest(com.android.volley.Request.Method.POST,
                            irrigation.getString(R.string.baseUrl) + "irrigation/advice?farm_id=" + FarmDetails.farmId,
                            new IrrigationResponseListener(irrigation, timeMode),
                            new CallbackHandler(irrigation));
                    // A new Volley queue is built on every click. Volley delivers the reply later
                    // on the main thread, after the text below has been cleared.
                    RequestQueue queue = Volley.newRequestQueue(irrigation);
                    RequestRetryHelper.applyRetryPolicy(1.0F, 50000, 0, getIrrAdvRequest);
                    queue.add(getIrrAdvRequest);

                } else {
                    irrigation.showErrorDialog(irrigation.getString(R.string.nointernetconn),
                            irrigation.getString(R.string.reqdinternetconn));
                }
                // Runs straight after queueing and also on the no-network path, so the result text
                // is blank until IrrigationResponseListener fills it.
                irrigation.resultText.setText("");
                break;
            case 1:
                final MainActivity mainActivity = (MainActivity) this.host;
                String digit1;
                String digit2;
                String digit3;
                String digit4;
                String digit5;
                String digit6;
                digit1 = mainActivity.otpBox1.getText().toString().trim();
                digit2 = mainActivity.otpBox2.getText().toString().trim();
                digit3 = mainActivity.otpBox3.getText().toString().trim();
                digit4 = mainActivity.otpBox4.getText().toString().trim();
                digit5 = mainActivity.otpBox5.getText().toString().trim();
                digit6 = mainActivity.otpBox6.getText().toString().trim();
                // Any box that is blank after trimming rejects the OTP. Only emptiness is checked,
                // so a box holding two characters gives a longer code.
                if (digit1.length() == 0 || digit2.length() == 0 || digit3.length() == 0 || digit4.length() == 0 || digit5.length() == 0 || digit6.length() == 0) {
                    Toast.makeText(mainActivity, "Enter valid OTP", Toast.LENGTH_SHORT).show();
                } else {
                    // Boxes are joined in order, so entries 1,2,3,4,5,6 give "123456".
                    final String otpString = digit1
                            + digit2
                            + digit3
                            + digit4
                            + digit5
                            + digit6;
                    if (AppUtils.isNetworkAvailable(mainActivity)) {
                        LoadingDialog.show(mainActivity, true);
                        JSONObject object = new JSONObject();
                        // A JSONException is only logged, and the request still goes out with
                        // whatever fields were already put.
                        try {
                            object.put("otp", otpString);
                            object.put("androidID", mainActivity.androidId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The phone number and device ID are sent in the query string, and the
                        // device ID is also sent in the JSON body.
                        String url = mainActivity.getString(R.string.baseUrl) + "user/login/otp?phone_no=" + mainActivity.phoneNumber + "&androidID=" + mainActivity.androidId;


                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
                        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
                        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
                        // The activity's cookie jar receives any cookies from the login reply, so
                        // later clients sharing that jar can send them.
                        clientBuilder.cookieJar(mainActivity.cookieJar);
                        OkHttpClient client = clientBuilder.build();
                        MediaType mediaType = MediaType.parse("application/json");
                        RequestBody body = RequestBody.create(object.toString(), mediaType);
                        final Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        builder.method("POST", body);
                        final Request request = builder.build();
                        final Call call = client.newCall(request);
                        // Asynchronous; nothing here waits for the reply.
                        call.enqueue(new LoginHttpCallback(mainActivity));
                    } else {
                        AlertDialogs.show(mainActivity,
                                mainActivity.getString(R.string.nointernetconn),
                                mainActivity.getString(R.string.reqdinternetconn),
                                false);
                    }
                }
                break;
            default:
                FarmDetails fd = (FarmDetails) this.host;
                // The picker opens on today's date and sends the chosen date to DatePickerHandler
                // for this FarmDetails.
                Calendar calendar = Calendar.getInstance();
                final DatePickerHandler listener = new DatePickerHandler(fd);
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(fd.getSupportFragmentManager(), "DatePickerDialog");
                // Each smDates entry is parsed as a four-digit year, two-digit month and two-digit
                // day with no separators.
                DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                if (FarmDetails.smDates.size() != 0) {
                    Date date = null;
                    for (int i = 0; i < FarmDetails.smDates.size(); i++) {
                        try {
                            // A failed parse leaves date holding the previous entry's value. On
                            // the first entry it stays null, and that entry is skipped.
                            date = format.parse(FarmDetails.smDates.get(i));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (date == null) continue;
                        Calendar now = Calendar.getInstance();
                        now.setTime(date);
                        final List<Calendar> list = new ArrayList<>();
                        list.add(now);
                        // Each pass sets the highlighted days to a one-element array holding only
                        // the current entry's date.
                        Calendar[] calendarsArray = new Calendar[list.size()];
                        calendarsArray = list.toArray(calendarsArray);
                        datePickerDialog.setHighlightedDays(calendarsArray);
                    }
                }
                break;
        }
    }
}
