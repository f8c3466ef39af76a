package app.handlers;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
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

    /**
     * The response must be a String or the cast throws. The sign-up button and loading dialog are
     * reset before parsing, so every outcome below leaves the form usable again.
     */
    @Override
    public final void onResponse(Object response) {
        SignUp activity = this.activity;
        String res = (String) response;
        String str = SignUp.apiKey;
        activity.setSignUpEnabled(true);
        LoadingDialog.show(activity, false);
        if (res != null) {
            try {
                JSONObject jSONObject = new JSONObject(res);
                // A "User key" marks success. The static apiKey and userEmail set here are read
                // later by LoginSuccessClickListener.
                if (jSONObject.has("User key")) {
                    SignUp.apiKey = jSONObject.getString("User key");
                    SignUp.userEmail = this.email;
                    if (jSONObject.has("Client ID")) {
                        SessionStore.setClientId(activity, jSONObject.getString("Client ID"));
                    }
                    if (jSONObject.has("product")) {
                        SessionStore.setProductVisible(activity, jSONObject.getString("product"));
                    }
                    // Sign-up uses the key "Referal code" with a space, not the underscore form
                    // read at login.
                    if (jSONObject.has("Referal code")) {
                        String referalCode = jSONObject.getString("Referal code");
                        SessionStore.setReferalCode(activity.getApplicationContext(),referalCode);
                    }
                    // countryName and countryNameCode receive the login ID and password. Both keys
                    // are required: a missing one throws into the outer catch, which shows the
                    // "Unable to Signup" error.
                    activity.countryName = jSONObject.getString("User Login ID");
                    activity.countryNameCode = jSONObject.getString("User Login Password");
                    // Marks a completed sign-up. For codes other than "91",
                    // LoginSuccessClickListener only stores a session when this is true, and it
                    // also makes the dialog non-cancelable below.
                    activity.isReferralEnabled = true;
                    if (activity.progressBar.isShown()) {
                        activity.progressBar.setVisibility(View.GONE);
                    }

                    String str4;
                    // For "91" the message asks the user to sign in and the copy button is hidden.
                    // Otherwise the message shows the generated credentials and the copy button is
                    // shown.
                    if (activity.countryCode.equalsIgnoreCase("91")) {
                        String string = activity.getString(R.string.signup_successful);
                        str4 = activity.getString(R.string.please_signin);
                    } else {
                        String string2 = activity.getString(R.string.signup_successful);
                        str4 = "Please note down the user credentials.\n\nUserID: " + activity.countryName + "\nPassword: " + activity.countryNameCode;
                    }
                    String str5 = str4;
                    // Any failure while building the dialog is swallowed. apiKey is already
                    // stored, but the user sees no dialog.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.my_dialog);
                        View inflate = activity.getLayoutInflater().inflate(R.layout.dailog_signup_success, null);
                        Button button = (Button) inflate.findViewById(R.id.okbtn);
                        Button button2 = (Button) inflate.findViewById(R.id.copybtn);
                        TextView textView = (TextView) inflate.findViewById(R.id.dialog_title);
                        TextView textView2 = (TextView) inflate.findViewById(R.id.dailog_desc);
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.closebtn);
                        TextView textView3 = (TextView) inflate.findViewById(R.id.txtcopied);
                        textView.setText(activity.getString(R.string.signup_successful));
                        textView2.setText(str5);
                        builder.setView(inflate);
                        if (activity.countryCode.equalsIgnoreCase("91")) {
                            button2.setVisibility(View.GONE);
                        } else {
                            button2.setVisibility(View.VISIBLE);
                        }
                        AlertDialog alertDialog = builder.create();
                        // A transparent window background lets the inflated layout supply its own
                        // look.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        if (!alertDialog.isShowing()) {
                            alertDialog.show();
                            // Width is set after show(). For example, a screen 1080 px wide gives
                            // a 972 px dialog.
                            alertDialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9d), -2);
                        }
                        if (activity.isReferralEnabled) {
                            alertDialog.setCancelable(false);
                        }
                        imageView.setOnClickListener(new ClickHandler(1, alertDialog));
                        button2.setOnClickListener(new MiscClickListener(activity, textView3, 2));
                        button.setOnClickListener(new LoginSuccessClickListener(activity, alertDialog));
                    } catch (Exception ignored) {
                    }
                } else if (jSONObject.has("Message")) {
                    if (activity.progressBar.isShown()) {
                        activity.progressBar.setVisibility(View.GONE);
                    }
                    try {
                        JSONObject jSONObject2 = new JSONObject(res);
                        // The server text must exactly equal the localized useralreadyregistered
                        // string to get the specific dialog.
                        if (jSONObject2.getString("Message").equals(activity.getString(R.string.useralreadyregistered))) {
                            String message2 = jSONObject2.getString("Message");
                            String string3 = activity.getString(R.string.num_alreadyreg_trydiff_num);
                            activity.showErrorDialog(message2, string3);
                            return;
                        }

                        // Any other message is shown as the raw JSON text.
                        String string = activity.getString(R.string.error);
                        String string3 = jSONObject2.toString();
                        activity.showErrorDialog(string, string3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (activity.progressBar.isShown()) {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                        String string5 = activity.getString(R.string.error);
                        String objToString = jSONObject.toString();
                        activity.showErrorDialog(string5, objToString);
                        return;
                    }
                } else if (jSONObject.has("exception")) {
                    if (activity.progressBar.isShown()) {
                        activity.progressBar.setVisibility(View.GONE);
                    }
                    String string7 = activity.getString(R.string.tryagainlater);
                    String string8 = activity.getString(R.string.error);

                    // Keep the defaults when the server message cannot be read
                    try {
                        // If "message" is missing, the "exception" read is skipped too, so both
                        // stay at their defaults.
                        string7 = jSONObject.getString("message");
                        string8 = jSONObject.getString("exception");
                    } catch (Exception ignored) {
                    }

                    // Only this exact text gets the localized invalid-referral message; any other
                    // value shows the message and exception pair.
                    if (jSONObject.getString("exception").equals("Invalid referal code")) {
                        activity.showErrorDialog(string8, activity.getString(R.string.invalid_referral_code));
                    } else {
                        activity.showErrorDialog(string7, string8);
                    }
                } else {
                    if (activity.progressBar.isShown()) {
                        activity.progressBar.setVisibility(View.GONE);
                    }
                    String string10 = activity.getString(R.string.error);
                    String objToString2 = "Unable to Signup: " + res;
                    activity.showErrorDialog(string10, objToString2);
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
            // A null response is reported as "Unable to Signup: null".
            String string11 = activity.getString(R.string.error);
            String objToString3 = "Unable to Signup: " + res;
            activity.showErrorDialog(string11, objToString3);
        }
    }
}
