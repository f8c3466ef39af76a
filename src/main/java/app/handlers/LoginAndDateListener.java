/*
 * Serves two callbacks, each casting the host to its own screen: the server's reply to a login
 * request, and a date picked for the NDVI image. A login reply that carries a user key stores the
 * key and the user name in static fields, saves optional account details through SessionStore and
 * hands off to onLoginSuccess. Otherwise the error text is shown and input is re-enabled. A picked
 * date is turned into a zero-padded year-month-day key and matched against the stored NDVI records
 * to load an image.
 */
package app.handlers;

import android.view.View;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.prefs.SessionStore;
import app.dialogs.LoadingDialog;

import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.ui.support.AppContext;

import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginAndDateListener implements com.android.volley.Response.Listener, DatePickerDialog.OnDateSetListener {
    public final AppContext host;

    @Override
    public final void onResponse(Object obj) {
        MainActivity mainActivity = (MainActivity) this.host;
        String response = (String) obj;
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The "User key" field alone decides success. Each of the other fields is optional
                // and is saved only when present.
                if (jsonObject.has("User key")) {
                    System.out.println("Found password");
                    mainActivity.loginSuccess = true;
                    MainActivity.apiKey = jsonObject.getString("User key");
                    System.out.println("apiKey: [hidden]");
                    // The user name comes from the input field, not from the reply.
                    MainActivity.userName = mainActivity.userIdInput.getText().toString();
                    SessionStore.setUserIndian(mainActivity, false);
                    if (jsonObject.has("Client ID")) {
                        SessionStore.setClientId(mainActivity, jsonObject.getString("Client ID"));
                    }
                    if (jsonObject.has("usertype")) {
                        SessionStore.setUserCategory(mainActivity, jsonObject.getString("usertype"));
                    }
                    if (jsonObject.has("product")) {
                        SessionStore.setProductVisible(mainActivity, jsonObject.getString("product"));
                    }
                    if (jsonObject.has("Referal_code")) {
                        String referalCode = jsonObject.getString("Referal_code");
                        SessionStore.setReferalCode(mainActivity.getApplicationContext(), referalCode);
                    }
                    if (jsonObject.has("Admin_Phone_number")) {
                        String adminPhone = jsonObject.getString("Admin_Phone_number");
                        // Admin_name is read with getString whenever the phone number is present.
                        // A reply with the phone but no name throws JSONException and ends in the
                        // catch block.
                        String adminName = jsonObject.getString("Admin_name");
                        SessionStore.setAdminDetails(mainActivity.getApplicationContext(), adminName, adminPhone);
                    }
                    mainActivity.onLoginSuccess();
                } else {
                    LoadingDialog.show(mainActivity, false);
                    System.out.println("password not found");
                }
                // Also reached after a successful login. There loginSuccess is true, so this block
                // is skipped.
                if (!mainActivity.loginSuccess) {
                    System.out.println("No user id Found");
                    // The message is set only when the error text is not already showing.
                    if (!mainActivity.errorText.isShown()) {
                        mainActivity.errorText.setVisibility(View.VISIBLE);
                        mainActivity.errorText.setText("*User ID or Password Incorrect");
                    }
                    if (mainActivity.progressBar.isShown()) {
                        mainActivity.progressBar.setVisibility(View.GONE);
                    }
                    mainActivity.setInputEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mainActivity.setInputEnabled(true);
                if (mainActivity.progressBar.isShown()) {
                    mainActivity.progressBar.setVisibility(View.GONE);
                }
                e.printStackTrace();
                System.out.println("In catch, will set the details");
                mainActivity.showDialog("Exception", response);
                mainActivity.errorText.setText("Exception.\nPlease try again after some time!!");
                LoadingDialog.show(mainActivity, false);
            }
        } else {
            // A null body only hides the loading dialog and sets the error text.
            LoadingDialog.show(mainActivity, false);
            mainActivity.errorText.setText("*Exception!!\nTry again after sometime.");
        }
    }

    @Override
    public final void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
        FarmDetails farmDetails = (FarmDetails) this.host;
        // The picker's month is zero-based, so 1 is added. Example: year Y, month 2 and day 5 give
        // the shown text "5/3/Y" and, after both parts are padded to two digits, the key "Y0305".
        int monthNumber = month + 1;
        String selectedDate = dayOfMonth + "/" + monthNumber + "/" + year;
        String monthText = String.valueOf(monthNumber);
        String dayText = String.valueOf(dayOfMonth);
        System.out.println(new StringBuilder("Selected Dateqqq:").append(selectedDate).append("length m:").append(monthText.length()).append(" d:").append(dayText.length()).toString());
        if (monthText.length() == 1) {
            monthText = "0".concat(monthText);
        }
        if (dayText.length() == 1) {
            dayText = "0".concat(dayText);
        }
        // Matching uses equals, so the stored record dates must have exactly this form, zero
        // padding included.
        String dateKey = year + monthText + dayText;
        System.out.println("Selected Date2 Value:" + dateKey + " " + selectedDate);
        // The shown date keeps the unpadded day/month/year form.
        farmDetails.ndviChosenDate.setText(selectedDate);
        View ndviImage = farmDetails.ndviImage;
        ndviImage.setVisibility(View.VISIBLE);
        // The earlier date's image is cleared first, so a date without a record shows none.
        com.bumptech.glide.Glide.with(farmDetails).clear(farmDetails.ndviImage);
        // Only the first matching date loads an image. With no match, the image view is shown
        // empty.
        for (int index = 0; index < farmDetails.ndviPngData.size(); index++) {
            if (dateKey.equals(farmDetails.ndviPngData.get(index).date)) {
                PrintStream out = System.out;
                out.println(new StringBuilder("Selected Date png url:").append(farmDetails.ndviPngData.get(index).value));
                farmDetails.loadImage(farmDetails.ndviPngData.get(index).value, farmDetails.ndviImage);
                return;
            }
        }
    }

    public LoginAndDateListener(AppContext host) {
        this.host = host;
    }
}
