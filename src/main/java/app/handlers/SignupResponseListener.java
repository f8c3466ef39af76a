/*
 * Processes the Volley sign-up response for a SignUp screen. Before anything else it re-enables
 * sign-up and calls LoadingDialog.show with false. The body is parsed as JSON and branched on its
 * keys. "User key" means success: the key and email go to static SignUp fields, optional values go
 * through SessionStore, and a success dialog opens whose OK button hands over to
 * LoginSuccessClickListener. "Message", "exception", other keys and unparseable bodies hide the
 * progress bar and end in SignUp.showErrorDialog.
 */
package app.handlers;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.capture.MiscClickListener;
import app.dialogs.LoadingDialog;
import app.prefs.SessionStore;

import com.norlelio.renletia.LoginSignup.SignUp;
import com.norlelio.renletia.R;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignupResponseListener implements Response.Listener {

    public final SignUp activity;
    public final String email;

    public SignupResponseListener(SignUp activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onResponse(Object response) {
        SignUp activity = this.activity;
        // The cast expects a String; any other response type throws before sign-up is re-enabled.
        String res = (String) response;
        activity.setSignUpEnabled(true);
        LoadingDialog.show(activity, false);
        // A null body skips parsing and reaches the final else, which shows "Unable to Signup:
        // null", because string concatenation prints null that way.
        if (res != null) {
            try {
                JSONObject responseJson = new JSONObject(res);
                if (responseJson.has("User key")) {
                    SignUp.apiKey = responseJson.getString("User key");
                    // The email captured when the request was made becomes the static userEmail
                    // that LoginSuccessClickListener later stores with the api key.
                    SignUp.userEmail = this.email;
                    if (responseJson.has("Client ID")) {
                        SessionStore.setClientId(activity, responseJson.getString("Client ID"));
                    }
                    if (responseJson.has("product")) {
                        SessionStore.setProductVisible(activity, responseJson.getString("product"));
                    }
                    // This response uses the key "Referal code" with a space, unlike the
                    // "Referal_code" key read from the login response.
                    if (responseJson.has("Referal code")) {
                        String referalCode = responseJson.getString("Referal code");
                        SessionStore.setReferalCode(activity.getApplicationContext(),referalCode);
                    }
                    // countryName and countryNameCode receive the login ID and password. Both keys
                    // are required: a missing one throws into the outer catch, which shows the
                    // "Unable to Signup" error.
                    activity.countryName = responseJson.getString("User Login ID");
                    activity.countryNameCode = responseJson.getString("User Login Password");
                    // Setting this true lets LoginSuccessClickListener take its registration path
                    // for non-"91" codes, and it also makes the dialog below non-cancelable.
                    activity.isReferralEnabled = true;
                    if (activity.progressBar.isShown()) {
                        activity.progressBar.setVisibility(View.GONE);
                    }

                    String dialogMessage;
                    // For country code "91", the dialog asks the user to sign in and the copy
                    // button is hidden. For any other code, it shows the login ID and password and
                    // offers the copy button.
                    if (activity.countryCode.equalsIgnoreCase("91")) {
                        dialogMessage = activity.getString(R.string.please_signin);
                    } else {
                        dialogMessage = "Please note down the user credentials.\n\nUserID: " + activity.countryName + "\nPassword: " + activity.countryNameCode;
                    }
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.my_dialog);
                        View inflate = activity.getLayoutInflater().inflate(R.layout.dailog_signup_success, null);
                        Button okButton = (Button) inflate.findViewById(R.id.okbtn);
                        Button copyButton = (Button) inflate.findViewById(R.id.copybtn);
                        TextView titleText = (TextView) inflate.findViewById(R.id.dialog_title);
                        TextView descriptionText = (TextView) inflate.findViewById(R.id.dailog_desc);
                        ImageView closeButton = (ImageView) inflate.findViewById(R.id.closebtn);
                        TextView copiedText = (TextView) inflate.findViewById(R.id.txtcopied);
                        titleText.setText(activity.getString(R.string.signup_successful));
                        descriptionText.setText(dialogMessage);
                        builder.setView(inflate);
                        if (activity.countryCode.equalsIgnoreCase("91")) {
                            copyButton.setVisibility(View.GONE);
                        } else {
                            copyButton.setVisibility(View.VISIBLE);
                        }
                        AlertDialog alertDialog = builder.create();
                        // Clears the window background, so only the inflated layout itself is
                        // drawn.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        if (!alertDialog.isShowing()) {
                            alertDialog.show();
                            // The size is set after show(), at 90% of the screen width with
                            // wrapped height; on a 1080-pixel-wide display, (int)(1080 * 0.9)
                            // gives 972 pixels.
                            alertDialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        if (activity.isReferralEnabled) {
                            // isReferralEnabled was set true above, so back presses and outside
                            // taps cannot close the dialog; only its buttons can.
                            alertDialog.setCancelable(false);
                        }
                        closeButton.setOnClickListener(new ClickHandler(1, alertDialog));
                        copyButton.setOnClickListener(new MiscClickListener(activity, copiedText, 2));
                        // OK dismisses the dialog and continues the flow in
                        // LoginSuccessClickListener.
                        okButton.setOnClickListener(new LoginSuccessClickListener(activity, alertDialog));
                    } catch (Exception ignored) {
                    }
                } else if (responseJson.has("Message")) {
                    if (activity.progressBar.isShown()) {
                        activity.progressBar.setVisibility(View.GONE);
                    }
                    try {
                        // This parses res again, so it yields the same content as responseJson.
                        JSONObject messageJson = new JSONObject(res);
                        // A message equal to the useralreadyregistered string becomes the dialog
                        // title, with a hint to try another number. Any other message shows the
                        // whole JSON text under a generic error title.
                        if (messageJson.getString("Message").equals(activity.getString(R.string.useralreadyregistered))) {
                            String serverMessage = messageJson.getString("Message");
                            String description = activity.getString(R.string.num_alreadyreg_trydiff_num);
                            activity.showErrorDialog(serverMessage, description);
                            return;
                        }

                        String title = activity.getString(R.string.error);
                        String description = messageJson.toString();
                        activity.showErrorDialog(title, description);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (activity.progressBar.isShown()) {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                        String title = activity.getString(R.string.error);
                        String description = responseJson.toString();
                        activity.showErrorDialog(title, description);
                        return;
                    }
                } else if (responseJson.has("exception")) {
                    if (activity.progressBar.isShown()) {
                        activity.progressBar.setVisibility(View.GONE);
                    }
                    String serverMessage = activity.getString(R.string.tryagainlater);
                    String exceptionText = activity.getString(R.string.error);

                    // Keep the defaults when the server message cannot be read
                    try {
                        // If "message" is missing, getString throws before "exception" is read, so
                        // both values keep their defaults even when "exception" is present.
                        serverMessage = responseJson.getString("message");
                        exceptionText = responseJson.getString("exception");
                    } catch (Exception ignored) {
                    }

                    // has() above proved "exception" exists, so this read does not throw. The
                    // exact text "Invalid referal code" switches the description to the
                    // invalid_referral_code string.
                    if (responseJson.getString("exception").equals("Invalid referal code")) {
                        activity.showErrorDialog(exceptionText, activity.getString(R.string.invalid_referral_code));
                    } else {
                        activity.showErrorDialog(serverMessage, exceptionText);
                    }
                } else {
                    if (activity.progressBar.isShown()) {
                        activity.progressBar.setVisibility(View.GONE);
                    }
                    String title = activity.getString(R.string.error);
                    // Valid JSON with none of the checked keys, such as {"status":"ok"}, is shown
                    // raw after "Unable to Signup: ".
                    String description = "Unable to Signup: " + res;
                    activity.showErrorDialog(title, description);
                }
            } catch (JSONException e2) {
                // Unparseable JSON hides the progress bar and shows the "Unable to Signup" error.
                System.out.println("singupexception" + e2);
                if (activity.progressBar.isShown()) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                e2.printStackTrace();
                activity.showErrorDialog(activity.getString(R.string.error), "Unable to Signup: " + res);
            }
        } else {
            if (activity.progressBar.isShown()) {
                activity.progressBar.setVisibility(View.GONE);
            }
            String title = activity.getString(R.string.error);
            String description = "Unable to Signup: " + res;
            activity.showErrorDialog(title, description);
        }
    }
}
