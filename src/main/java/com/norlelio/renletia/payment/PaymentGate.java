/*
 * Lets a user pay for premium services on one farm. onCreate reads the farm id and category from
 * the intent, looks up the farm name in the local database and calls loadPaymentInfo. That method
 * works out the farm's area from stored coordinates and sends a GET request whose results go to
 * separate listener classes. Razorpay reports back through onPaymentSuccess and onPaymentError,
 * and a success sends a validity-status update carrying the payment id, amount and smImageAdvFlag.
 * updatePremiumView turns isPremium, farmCategory, farmName and farmId into the page text and the
 * pay button's state.
 */
package com.norlelio.renletia.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.events.NotificationRemoveListener;

import app.ui.RequestRetryHelper;
import app.ui.ActionClickListener;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import notifications.NotificationClickListener;

import app.handlers.ClickHandler;


import app.ui.support.AppContext;

import app.util.AppUtils;

import ga.FarmDatabaseHelper;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

import app.prefs.SessionStore;

import app.geo.PolygonAreaCalculator;

import com.android.volley.RequestQueue;

import callbacks.PaymentSuccessListener;
import callbacks.PaymentErrorListener;

public class PaymentGate extends AppContext implements PaymentResultWithDataListener {
    public Button payButton;
    public LinearLayout amountLayout;
    /**
     * These views are looked up in onCreate. payTitleText is assigned only after loadPaymentInfo
     * has been started.
     */
    public TextView farmAreasText, allAmountText, validityText, payTitleText;;
    /**
     * Sent unchanged as the smImageAdv parameter of the success update. Nothing in this class
     * changes it from "0".
     */
    public String smImageAdvFlag = "0";
    public boolean isPremium = false;
    /**
     * Read by showPaymentSuccessDialog for the receipt. updatePremiumView takes its own farmArea
     * parameter, which hides this field inside that method.
     */
    public double farmArea = 0;

    public Checkout razorpayCheckout;

    /**
     * Rounds computed acres to three decimals before they are stored in acres.
     */
    public final DecimalFormat areaFormat = new DecimalFormat("0.000");
    public double acres=0;
    /**
     * Shown in rupees on the receipt and sent as amount(INR) in the success update. This class
     * never assigns it beyond its initial 0.
     */
    public int amount=0;
    public String farmId="";
    public String farmName = "";
    /**
     * Compared case-insensitively with "garden", "polyhouse" and "tank". Any other value,
     * including this default, is treated as an ordinary farm.
     */
    public String farmCategory="farm";

    public static final int DEFAULT_STATE = 0;

    /**
     * Builds a receipt from the given payment id and contact number plus the fields farmArea,
     * amount, farmId and farmCategory. The receipt is stamped with the device's current time in
     * day/month/year, 12-hour form.
     */
    public final void showPaymentSuccessDialog(String paymentID, String paidContact) {
        // DIALOG PaymentSuccess
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.my_dialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialog2 = inflater.inflate(R.layout.dailog_paymentsuccess, null);
        Button ok = (Button) dialog2.findViewById(R.id.okbtn);
        TextView paidAmount=(TextView)dialog2.findViewById(R.id.paidAmount);
        TextView paidByContact=(TextView)dialog2.findViewById(R.id.paidByContact);
        TextView paymentID_text=(TextView)dialog2.findViewById(R.id.paymentID);
        TextView farmID=(TextView)dialog2.findViewById(R.id.farmID);
        TextView farmAreaTxt=(TextView)dialog2.findViewById(R.id.farmArea);
        TextView dateTime=(TextView)dialog2.findViewById(R.id.dateTime);
        TextView paidFor=(TextView)dialog2.findViewById(R.id.paidFor);

        DecimalFormat df = new DecimalFormat("0.000");
        farmAreaTxt.setText(df.format(farmArea)+" Acres");
        paidAmount.setText("₹"+amount);
        paidByContact.setText(paidContact);
        paymentID_text.setText(paymentID);

        if(farmCategory.equalsIgnoreCase("garden"))
            paidFor.setText("Paid for Weather, Crop Calendar, Advisory and Forewarning.");
        else if(farmCategory.equalsIgnoreCase("polyhouse"))
            paidFor.setText("Paid for Advisory, Weather Forecast, Crop Calendar, Advisory and Forewarning.");
        else if(farmCategory.equalsIgnoreCase("tank"))
            paidFor.setText("Paid for NDCI, NDTI and Timeseries.");
        else
            paidFor.setText("Paid for SM, NDVI, Weather, Crop Calendar, Advisory, Forewarning and Soil Health.");
        farmID.setText(farmId);



        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault());
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        dateTime.setText(formattedDate);

        // DIALOG
        builder2.setView(dialog2);
        Dialog dialog = builder2.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
            // The width is set after show(). The int cast truncates, so 0.9 of a 1080-pixel-wide
            // screen gives 972 pixels.
            dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // dialog okBtn
        ok.setOnClickListener(new app.capture.ActionClickListener(6, dialog));
    }

    public final void loadPaymentInfo(String farmID) {
        if (AppUtils.isNetworkAvailable(this)) {
            // Resetting isPremium before each lookup keeps an earlier premium result from carrying
            // into the new one.
            isPremium = false;
            FarmDatabaseHelper farmDatabaseHelper = new FarmDatabaseHelper(this);

            try{
                ArrayList<String> coordinateStr = farmDatabaseHelper.queryColumnValues("coordinates", farmID.trim(), "farmID");
                ArrayList<LatLng> coordinates = new ArrayList<>();

                if (coordinateStr.size() != 0) {
                    String coordinateString=coordinateStr.get(0);
                    // The stored value is read as a bracketed, comma-separated list of
                    // latitude,longitude pairs, so "[12.1,77.5,12.2,77.6]" yields two points. An
                    // odd count leaves a last value with no partner, the i + 1 index throws, and
                    // the catch below sets zero acres.
                    coordinateString=coordinateString.replace("[","").replace("]","");
                    for (int i = 0; i < coordinateString.split(",").length; i += 2)
                        coordinates.add(new LatLng(Double.parseDouble(coordinateString.split(",")[i]), Double.parseDouble(coordinateString.split(",")[i + 1])));

                    // The scaled result is rounded by formatting with areaFormat and parsing back.
                    // For example, 2.34567 becomes "2.346" and then 2.346.
                    double calculatedAcres = PolygonAreaCalculator.calculateArea(coordinates)*0.00024710538146717;
                    String formattedArea = areaFormat.format(calculatedAcres);
                    acres = Double.parseDouble(formattedArea);
                } else {
                    // With no coordinates row, or after any parsing failure, acres is 0.0, and the
                    // request below is still sent.
                    acres = 0.0;
                }
            }catch (Exception e){
                e.printStackTrace();
                acres=0.0;
            }

            LoadingDialog.show(PaymentGate.this, true);
            // Method 0 is Volley's GET. The response goes to NotificationClickListener and errors
            // to NotificationRemoveListener, each given this activity.
            String url = getString(R.string.baseUrl) + "payment/info?key=" + SessionStore.getApiKey(PaymentGate.this)+"&farmid="+farmID;

            StringRequest arrayRequest = new StringRequest(0, url, new NotificationClickListener(this), new NotificationRemoveListener(this));
            // A new request queue is created on every call rather than reused.
            RequestQueue newQueue = Volley.newRequestQueue(PaymentGate.this);
            RequestRetryHelper.applyRetryPolicy(1f,30000,1,arrayRequest);
            newQueue.add(arrayRequest);
        } else {
            // DIALOG NO INTERNET
            LoadingDialog.show(PaymentGate.this, false);
            AlertDialogs.show(PaymentGate.this, "Network Error", "Unable to connect to internet.\nPlease check the internet connection & try again", false);
        }
    }

    /**
     * The area text uses this parameter, not the field of the same name. Without a matching
     * category, the label is "Farm" with the full feature list. "garden" and "polyhouse" get the
     * same shorter list, and "tank" is labelled "Water Body".
     */
    public final void updatePremiumView(double farmArea){
        TextView premiumTextView=(TextView) findViewById(R.id.premiumTxt);
        String categoryText="Farm";
        String itemsListText   ="☆ Get Soil Moisture, Crop Health.\n" +
                                "☆ Get Image Advisory.\n" +
                                "☆ Get Soil Health Report.\n" +
                                "☆ Get Weather Forecast.\n" +
                                "☆ Get Crop Calendar.\n" +
                                "☆ Details of Pest and Disease.\n" +
                                "☆ Priority call support.";

        if(farmCategory.equalsIgnoreCase("garden")){
            categoryText ="Garden";
            itemsListText="☆ Get Image Advisory.\n" +
                    "☆ Get Weather Forecast.\n" +
                    "☆ Get Crop Calendar.\n" +
                    "☆ Details of Pest and Disease.\n" +
                    "☆ Priority call support.";
        }else if(farmCategory.equalsIgnoreCase("polyhouse")){
            categoryText ="Polyhouse";
            itemsListText   ="☆ Get Image Advisory.\n" +
                    "☆ Get Weather Forecast.\n" +
                    "☆ Get Crop Calendar.\n" +
                    "☆ Details of Pest and Disease.\n" +
                    "☆ Priority call support.";
        }else if(farmCategory.equalsIgnoreCase("tank")){
            categoryText ="Water Body";
            itemsListText="☆ Get NDCI.\n" +
                    "☆ Get NDTI.\n" +
                    "☆ Get Timeseries.\n" +
                    "☆ Priority call support.";
        }

        System.out.println("cat: "+farmCategory);
        premiumTextView.setText(itemsListText);
        // payTitleText and payButton must already be assigned by onCreate, or these calls throw.
        // Premium members see a restyled, disabled button. Otherwise the button is re-enabled and
        // the title adds the farm id.
        if(isPremium){
            payTitleText.setText("You are a Premium member for " + categoryText + " '" + farmName + "'");
            payButton.setText("Premium Member");
            payButton.setBackground(getDrawable(R.drawable.button_bg_rounded));
            payButton.setEnabled(false);
        } else {
            payButton.setEnabled(true);
            payTitleText.setText("Get Premium for your " + categoryText + " '" + farmName + "'" + "\n" + categoryText + " ID: " + farmId);
        }

        // Any exception here, such as a null farmAreasText, is swallowed, since this is the last
        // step of the update.
        try {
            farmAreasText.setText("Area of your "+categoryText+" is "+farmArea+" Acres");
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void onPaymentSuccess(String s, PaymentData paymentData) {
        System.out.println("Success: "+paymentData.getData());
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        // A null or empty payment id skips the server update entirely, even though the toast
        // already reported success.
        if(paymentData.getPaymentId() != null && !paymentData.getPaymentId().equals("")){
            String paymentID= paymentData.getPaymentId();
            String contactNo=paymentData.getUserContact();
            String userCategory="farmer";

            // The stored user category replaces the default "farmer" only when it is non-empty.
            if(!SessionStore.getUserCategory(this).equals(""))
                userCategory= SessionStore.getUserCategory(this);
            LoadingDialog.show(PaymentGate.this, true);
            String urlAddFarmer = getString(R.string.baseUrl) + "sat2farm/update/payment/validity_status?key=" + SessionStore.getApiKey(this) +
                    "&farmID="+farmId+"&smImageAdv="+smImageAdvFlag+"&soilHealth=1&userCategory="+userCategory+
                    "&modeOfPayment=UPI&paymentID="+paymentID+"&amount(INR)="+amount+"&accountID=1000";

            // Both listeners receive the payment id and contact number. Like the info request,
            // this is a GET on a freshly created queue.
            PaymentSuccessListener listener = new PaymentSuccessListener(PaymentGate.this, paymentID, contactNo);
            PaymentErrorListener errorResponse= new PaymentErrorListener(PaymentGate.this, paymentID, contactNo);

            StringRequest request = new StringRequest(0, urlAddFarmer, listener, errorResponse);
            RequestQueue newQueue = Volley.newRequestQueue(PaymentGate.this);

            RequestRetryHelper.applyRetryPolicy(1f,40000,0,request);
            newQueue.add(request);
        }
    }

    @Override
    public final void onPaymentError(int i, String s, PaymentData paymentData) {
        System.out.println("Failed: "+paymentData.getData());
        String data;
        // Codes 2, 3, 0 and 6 map to fixed messages. Any other code shows the raw paymentData
        // text, which is also printed above.
        if(i==2)
            data="Error: Network Error";
        else if(i==3)
            data="Error: Invalid Options";
        else if(i==0)
            data="Error: Payment Canceled";
        else if(i==6)
            data="Error: TLS Network Error";
        else
            data=paymentData.getData().toString();

        AlertDialogs.show(this, "Payment Failed!", data, false);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        // finish() runs after the default back handling so the activity closes;
        // onSupportNavigateUp routes here too.
        super.onBackPressed();
        finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gate);

        ImageView toolbarBackButton=(ImageView)findViewById(R.id.toolbarBackButton);
        toolbarBackButton.setOnClickListener(new ActionClickListener(5, this));

        TextView toolbartitle = (TextView) findViewById(R.id.toolBarTitle);
        toolbartitle.setText("Payment");
        setTitle("Payment");

        farmAreasText = findViewById(R.id.farmAreasTxt);
        // payment
        Checkout.preload(getApplicationContext());
        razorpayCheckout = new Checkout();

        amountLayout= findViewById(R.id.amountLL);
        allAmountText = findViewById(R.id.allAmount);
        validityText = findViewById(R.id.validity);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // farmCategory is read only when farmid is present; if the category extra is missing,
            // it stays "farm".
            if (bundle.containsKey("farmid")) {
                farmId = bundle.getString("farmid");
                if (bundle.containsKey("farmCategory")) {
                    farmCategory = bundle.getString("farmCategory");
                }

                // An empty id skips both the name lookup and the info request.
                if (!Objects.equals(farmId, "")) {
                    try {
                        FarmDatabaseHelper helper = new FarmDatabaseHelper(this);
                        // If the query returns no rows, get(0) throws, the catch leaves farmName
                        // at its initial value, and the info request still goes out.
                        ArrayList<String> farmNames = helper.queryColumnValues("farmName", farmId, "farmID");

                        System.out.println("farmNAme: "+farmNames.get(0));
                        farmName = farmNames.get(0);
                    } catch (Exception ignored) {

                    }
                    loadPaymentInfo(farmId);
                }
            }
        }

        System.out.println("fArea: "+farmArea);
        // These two views are assigned last, after loadPaymentInfo has already queued its request.
        payTitleText= findViewById(R.id.payTitle);
        payButton = findViewById(R.id.btnPay);
        payButton.setOnClickListener(new ClickHandler(4, this));
    }
}
