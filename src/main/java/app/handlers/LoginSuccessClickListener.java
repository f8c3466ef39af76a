/*
 * Closes the sign-up success dialog and then chooses a path by SignUp.countryCode. For "91" it
 * finishes SignUp and opens MainActivity, where the user signs in. Otherwise, when
 * isReferralEnabled is set (SignupResponseListener sets it on success), it registers the device
 * and saves the session in preferences and the database. It then opens NavigationDrawerActivity.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import ga.FarmDatabaseHelper;
import app.login.LoginDetails;
import app.prefs.SessionStore;
import app.tasks.RegisterUserTask;

import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.LoginSignup.SignUp;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

/**
 * OnClickListener voor de "Login succesvol" dialoog.
 * Logt de nieuwe gebruiker in, slaat sessie op en navigeert naar de app.
 */
public final class LoginSuccessClickListener implements View.OnClickListener {
    public final SignUp activity;
    public final AlertDialog dialog;

    public LoginSuccessClickListener(SignUp activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SignUp sup = activity;
        dialog.dismiss();
        // countryCode must be set before the click, because a null value throws here.
        if (sup.countryCode.equalsIgnoreCase("91")) {
            sup.finish();
            sup.startActivity(new Intent(sup.getApplicationContext(), MainActivity.class));
        } else if (sup.isReferralEnabled) {
            FarmDatabaseHelper sqLiteOpenHelper = new FarmDatabaseHelper(sup);
            System.out.println("inAddusertodb");
            String deviceMaker = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;
            // Builds a device label in referralCode. With MANUFACTURER "Acme" and MODEL "acme X1",
            // the model starts with the maker, so only SignUp.capitalize(MODEL) is used. With
            // MODEL "Z5", the result is SignUp.capitalize("Acme") + " Z5".
            sup.referralCode = deviceModel.toLowerCase().startsWith(deviceMaker.toLowerCase()) ? SignUp.capitalize(deviceModel) : SignUp.capitalize(deviceMaker) + " " + deviceModel;
            // The task receives the static api key from the sign-up response together with that
            // device label.
            new RegisterUserTask(sup).execute(new String[]{SignUp.apiKey, sup.referralCode});
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(sup).edit();
            edit.putBoolean("Login", true);
            edit.apply();
            LoginDetails loginDetails = new LoginDetails(SignUp.userEmail, SignUp.apiKey);
            SessionStore.setUserName(sup, loginDetails.userName);
            SessionStore.setPassword(sup, loginDetails.password);
            SessionStore.setApiKey(sup, loginDetails.apiKey);
            SessionStore.setDefaultFarmId(sup, 0);
            sqLiteOpenHelper.insertUserDetails(loginDetails);
            if (sup.progressDialog != null && sup.progressDialog.isShowing()) {
                sup.progressDialog.dismiss();
            }
            Toast.makeText(sup.getApplicationContext(), "Login Successful", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(sup.getApplicationContext(), NavigationDrawerActivity.class);
            intent.putExtra("noneedfarmscheck", true);
            intent.putExtra("login", true);
            sup.startActivity(intent);
            sup.finish();
            // finish() only schedules the activity to close, so the SignUp context can still be
            // used for this write.
            SessionStore.setUserIndian(sup, false);
        }
    }
}
