/*
 * Runs on the UI thread with the login body that LoginHttpCallback read, and updates MainActivity
 * from it. Substring checks on the raw text pick the branch before any parsing. A body containing
 * "Client ID" is parsed as JSON. When it holds "User key", its fields are saved through
 * SessionStore and static MainActivity fields before onLoginSuccess runs. "Wrong OTP", "message"
 * and every other body end in an alert.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;
import app.prefs.SessionStore;

import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseRunnable implements Runnable {
    public final LoginHttpCallback owner;
    public final String responseBody;

    public LoginResponseRunnable(LoginHttpCallback owner, String responseBody) {
        this.owner = owner;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        MainActivity activity = owner.activity;
        // Called with false before the body is classified, so this runs for every response.
        LoadingDialog.show(activity, false);
        String resString = responseBody;
        String responseString;
        // This is a plain substring test, so "Client ID" appearing anywhere in the text, even
        // inside a message, sends the body down the JSON branch.
        if (resString.contains("Client ID")) {

            if (activity.loginDialog != null && activity.loginDialog.isShowing())
                activity.loginDialog.dismiss();
            try {
                JSONObject responseJSON = new JSONObject(resString);
                // Only "User key" marks a successful login; the other fields are optional and are
                // stored only when present.
                if (responseJSON.has("User key")) {
                    System.out.println("Found password");
                    activity.loginSuccess = true;
                    MainActivity.apiKey = responseJSON.getString("User key");
                    System.out.println("apiKey: [hidden]");
                    // The stored user name is taken from the input field, not from the response.
                    MainActivity.userName = activity.userIdInput.getText().toString();
                    if (responseJSON.has("Client ID"))
                        SessionStore.setClientId(activity, responseJSON.getString("Client ID"));

                    if (responseJSON.has("usertype"))
                        SessionStore.setUserCategory(activity, responseJSON.getString("usertype"));

                    if (responseJSON.has("product"))
                        SessionStore.setProductVisible(activity, responseJSON.getString("product"));

                    if (responseJSON.has("Referal_code")){
                        String referral_code = responseJSON.getString("Referal_code");
                        SessionStore.setReferalCode(activity.getApplicationContext(), referral_code);
                    }

                    if (responseJSON.has("Admin_Phone_number")) {
                        String adminPhnNum = responseJSON.getString("Admin_Phone_number");
                        // Admin_name is read with getString, so a body with Admin_Phone_number but
                        // no Admin_name throws JSONException into the catch below, after the api
                        // key is already set.
                        String adminName = responseJSON.getString("Admin_name");
                        SessionStore.setAdminDetails(activity.getApplicationContext(),adminName, adminPhnNum);
                    }

                    // This path always stores true here, while LoginSuccessClickListener stores
                    // false for its own sign-in path.
                    SessionStore.setUserIndian(activity, true);
                    activity.onLoginSuccess();
                } else {
                    System.out.println("password not found");
                }

                // loginSuccess is read from the activity and is only ever set to true here, so a
                // true value left from an earlier response would skip this error block.
                if (!activity.loginSuccess) {
                    System.out.println("No user id Found");
                    if (!activity.errorText.isShown()) {
                        activity.errorText.setVisibility(View.VISIBLE);
                        activity.errorText.setText("*User ID or Password Incorrect");
                    }
                    if (activity.progressBar.isShown())
                        activity.progressBar.setVisibility(View.GONE);
                    activity.setInputEnabled(true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                activity.setInputEnabled(true);
                if (activity.progressBar.isShown())
                    activity.progressBar.setVisibility(View.GONE);
                e.printStackTrace();
                System.out.println("In catch, will set the details");
                // When the body is not valid JSON, the raw body text is shown as the alert
                // message.
                AlertDialogs.show(activity, "Exception", resString, false);
                activity.errorText.setText("Exception.\n Please try again after some time!!");
            }


        } else if (resString.contains("Wrong OTP")) {
            responseString = activity.getString(R.string.wrong_otp);
            String errorSubject = activity.getString(R.string.please_re_enter_otp);
            AlertDialogs.show(activity, responseString, errorSubject, false);
        } else if (resString.contains("message")) {
            // If the body mentions "message" but is not JSON or lacks that key, the raw body is
            // shown in the alert instead.
            try {
                JSONObject jsonObject = new JSONObject(resString);
                String subject = jsonObject.getString("message");
                AlertDialogs.show(activity, "Exception", subject, false);
            } catch (JSONException e) {
                e.printStackTrace();
                AlertDialogs.show(activity, "Exception", resString, false);
            }
        } else {
            Toast.makeText(activity, "Exception", Toast.LENGTH_SHORT).show();
            // A body matching none of the checked substrings is treated as an unreachable server
            // and is reported both as a short toast and as an alert.
            responseString = activity.getString(R.string.servernotreachable) + "\n"
                    + activity.getString(R.string.checkinternetconn);
            AlertDialogs.show(activity, "Exception", responseString, false);
        }
    }

}
