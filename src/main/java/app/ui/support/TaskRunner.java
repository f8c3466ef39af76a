/*
 * Runs one of three UI tasks picked by taskId, and the Context must be the screen that task
 * expects. Task 0 does nothing. Task 1 builds and shows a six-field code-entry dialog on a
 * LoginMVPActivity. Any other id reverse-geocodes the first stored coordinate of the current farm
 * into a locality and admin-area label on FarmDetails. The constructor only stores its two
 * arguments, and run() casts the context by id without checking, so a mismatched pair throws
 * ClassCastException.
 */
package app.ui.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.LocaleList;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import app.capture.DismissClickListener;
import app.ui.ActionClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.LoginMVP.LoginMVPActivity;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class TaskRunner implements Runnable {
    // Selects which task run() performs
    public final int taskId;
    /**
     * Must be a LoginMVPActivity when taskId is 1, and a FarmDetails for any id other than 0 and
     * 1.
     */
    public final Context context;

    public TaskRunner(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }

    @Override
    public void run() {
        switch (this.taskId) {
            case 0:
                // The AppCompat app-locale sync of this role is the library's own; nothing to do here.
                break;
            case 1: {
                LoginMVPActivity activity = (LoginMVPActivity) context;
                AlertDialog.Builder androidBuilder = new AlertDialog.Builder(activity, R.style.my_dialog);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dailog_enter_otp, null);
                ImageView closeButton = dialogView.findViewById(R.id.closebtn);
                Button submitButton = dialogView.findViewById(R.id.submitbtn);
                // The six digit fields are stored on the activity, which is also registered below
                // as the text watcher of each one.
                activity.codeDigit1 = dialogView.findViewById(R.id.otp1);
                activity.codeDigit2 = dialogView.findViewById(R.id.otp2);
                activity.codeDigit3 = dialogView.findViewById(R.id.otp3);
                activity.codeDigit4 = dialogView.findViewById(R.id.otp4);
                activity.codeDigit5 = dialogView.findViewById(R.id.otp5);
                activity.codeDigit6 = dialogView.findViewById(R.id.otp6);

                activity.codeDigit1.addTextChangedListener(activity);
                activity.codeDigit2.addTextChangedListener(activity);
                activity.codeDigit3.addTextChangedListener(activity);
                activity.codeDigit4.addTextChangedListener(activity);
                activity.codeDigit5.addTextChangedListener(activity);
                activity.codeDigit6.addTextChangedListener(activity);

                androidBuilder.setView(dialogView);
                activity.dialog = androidBuilder.create();
                // A transparent window background lets only the inflated layout's own shapes show
                // around the dialog.
                activity.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                if (!activity.dialog.isShowing()) {
                    activity.dialog.show();
                }
                // Once non-cancelable, back presses and outside touches no longer close the
                // dialog, which leaves the close and submit buttons wired below.
                activity.dialog.setCancelable(false);

                closeButton.setOnClickListener(new DismissClickListener(activity, 1));
                submitButton.setOnClickListener(new ActionClickListener(1, activity));
                break;
            }
            default: {
                FarmDetails farmDetails = (FarmDetails) context;
                try {
                    TextView locationText = farmDetails.findViewById(R.id.Locationtxt);
                    // ArrayList with your coordinate points
                    List<LatLng> pointsList = new ArrayList<>();
                    // Takes the first stored "coordinates" value for FarmDetails.farmId and strips
                    // the brackets, so "[12.5,77.6,12.6,77.7]" becomes "12.5,77.6,12.6,77.7"; an
                    // empty query result throws here and is caught by the outer catch.
                    String coordinateString = ((String) farmDetails.dbHelper.queryColumnValues("coordinates", FarmDetails.farmId, "farmID").get(0)).replace("[", "")
                            .replace("]", "");
                    int startPoint = 0;
                    // startPoint trails j by one pass, so each pass reads the pair at startPoint
                    // and startPoint+1: four values give (0,1) then (2,3). An odd count makes the
                    // last pass index past the end, and the outer catch ends the task before any
                    // label is set.
                    for (int j = 0; j < coordinateString.split(",").length; j = j + 2) {
                        pointsList.add(new LatLng(Double.parseDouble(coordinateString.split(",")[startPoint]),
                                Double.parseDouble(coordinateString.split(",")[startPoint + 1])));
                        startPoint = j + 2;
                    }
                    // Locale.ENGLISH makes the place names come back in English whatever the
                    // device locale is.
                    Geocoder geocoder = new Geocoder(farmDetails, Locale.ENGLISH);
                    try {
                        // 1 is the maximum number of results to return
                        List<Address> addresses = geocoder.getFromLocation(pointsList.get(0).latitude, pointsList.get(0).longitude, 1);
                        if (addresses.size() != 0) {
                            String addressesLocality = addresses.get(0).getLocality();
                            // The admin area also goes into the static FarmDetails.extraInfo, and
                            // that field, not the local, is what the label and log read.
                            String adminArea = FarmDetails.extraInfo = addresses.get(0).getAdminArea();

                            if (addressesLocality == null)
                                addressesLocality = "";
                            // A missing locality or admin area becomes an empty string, so the
                            // label reads ": , ." at worst rather than showing "null".
                            if (adminArea == null)
                                FarmDetails.extraInfo = "";
                            locationText.setText(": " + addressesLocality + ", " + FarmDetails.extraInfo +
                                    ".");
                            System.out.println("getCityState: " + FarmDetails.extraInfo);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
