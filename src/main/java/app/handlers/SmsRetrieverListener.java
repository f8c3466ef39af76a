/*
 * Serves two callbacks, each casting the host to its own screen: the result of an SMS retrieval
 * activity on the login screen, and marker clicks on the boundary editing map. The SMS path takes
 * the first six-digit run in the message and spreads it over the six code boxes. The marker path
 * toggles which marker is selected.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.addFarms.EditMapBoundary;

import app.ui.support.AppContext;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsRetrieverListener implements ActivityResultCallback, GoogleMap.OnMarkerClickListener {
    public final AppContext host;

    @Override
    public final void onActivityResult(Object output) {
        MainActivity mainActivity = (MainActivity) this.host;
        ActivityResult activityResult = (ActivityResult) output;
        // Cancelled results and results without data are ignored.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                String smsMessage = intent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                System.out.println("messcgae" + smsMessage);
                // Only the first match is used. Example: a message containing "123456" fills the
                // boxes with 1 through 6 in order.
                Matcher matcher = Pattern.compile("(|^)\\d{6}").matcher(smsMessage);
                if (matcher.find()) {
                    String group = matcher.group(0);
                    if (group.length() == 6) {
                        // Splitting on the empty string yields one string per character, so six
                        // digits give six entries.
                        String[] split = group.split("");
                        TextView firstDigit = mainActivity.otpBox1;
                        // Only the first box is checked for null before all six are filled.
                        if (firstDigit != null) {
                            firstDigit.setText(split[0]);
                            mainActivity.otpBox2.setText(split[1]);
                            mainActivity.otpBox3.setText(split[2]);
                            mainActivity.otpBox4.setText(split[3]);
                            mainActivity.otpBox5.setText(split[4]);
                            mainActivity.otpBox6.setText(split[5]);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        EditMapBoundary editMapBoundary = (EditMapBoundary) this.host;
        Marker selected = editMapBoundary.selectedMarker;
        // A click on any other marker selects it and returns false, so the map's default click
        // handling still runs.
        if (selected == null || !selected.equals(marker)) {
            editMapBoundary.selectedMarker = marker;
            return false;
        }
        // A second click on the selected marker clears the selection, hides its info window and
        // returns true, which consumes the click.
        editMapBoundary.selectedMarker = null;
        marker.hideInfoWindow();
        return true;
    }

    public SmsRetrieverListener(AppContext host) {
        this.host = host;
    }
}
