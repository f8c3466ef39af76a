package app.handlers;

import android.content.Intent;
import android.os.RemoteException;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.addFarms.EditMapBoundary;

import app.ui.support.c_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles the SMS consent result for MainActivity and marker clicks for EditMapBoundary. Host must
 * match the callback in use.
 */
public final class SmsRetrieverListener implements ActivityResultCallback, n5.a_2.d_2 {
    public final c_2 host;

    @Override
    public final void onActivityResult(Object obj) {
        MainActivity mainActivity = (MainActivity) this.host;
        ActivityResult activityResult = (ActivityResult) obj;
        String apiKey = MainActivity.apiKey;
        // -1 is RESULT_OK. Cancelled results and results without data are ignored.
        if (activityResult.a == -1) {
            Intent intent = activityResult.b;
            if (intent != null) {
                String stringExtra = intent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                System.out.println("messcgae" + stringExtra);
                // Takes the first run of six digits anywhere in the message, for example "code
                // 482913 for login" gives 482913.
                Matcher matcher = Pattern.compile("(|^)\\d{6}").matcher(stringExtra);
                if (matcher.find()) {
                    String group = matcher.group(0);
                    if (group.length() == 6) {
                        String[] split = group.split("");
                        TextView firstDigit = mainActivity.otpDigit1;
                        // The digits are filled only when the OTP fields exist.
                        if (firstDigit != null) {
                            firstDigit.setText(split[0]);
                            mainActivity.otpDigit2.setText(split[1]);
                            mainActivity.otpDigit3.setText(split[2]);
                            mainActivity.otpDigit4.setText(split[3]);
                            mainActivity.otpDigit5.setText(split[4]);
                            mainActivity.otpDigit6.setText(split[5]);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean b(p5.d_2 marker) {
        EditMapBoundary editMapBoundary = (EditMapBoundary) this.host;
        p5.d_2 selected = editMapBoundary.selectedMarker;
        // A tap on a new marker selects it and returns false, so the map's default click handling
        // still runs. A second tap on the same marker clears the selection and returns true, which
        // consumes the event.
        if (selected == null || !selected.equals(marker)) {
            editMapBoundary.selectedMarker = marker;
            return false;
        }
        editMapBoundary.selectedMarker = null;
        try {
            marker.a.k();
            return true;
        } catch (RemoteException remoteException) {
            throw new p5.k_2(remoteException);
        }
    }

    public SmsRetrieverListener(c_2 host) {
        this.host = host;
    }
}
