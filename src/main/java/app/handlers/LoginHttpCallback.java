package app.handlers;

import android.util.Log;

import com.norlelio.renletia.LoginSignup.MainActivity;

import de.d0_2;
import de.f_2;
import he.e_2;

import java.io.IOException;

/**
 * Handles the HTTP login response for MainActivity on the UI thread.
 */
public final class LoginHttpCallback implements f_2 {
    public final MainActivity activity;

    public LoginHttpCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Called with the IOException of a failed request. UI work goes through runOnUiThread; only
     * the log line runs on the calling thread.
     */
    @Override
    public final void a(e_2 httpCall, IOException e) {
        Runnable r = new ServerErrorRunnable(this);
        activity.runOnUiThread(r);
        Log.i("okhttp3Error: ", e.toString());
    }

    /**
     * Reads the body here and hands it to the UI thread. If reading fails, the error is only
     * printed, so no dialog appears and the loading dialog stays up.
     */
    @Override
    public final void b(e_2 httpCall, d0_2 response) {
        try {
            String resString = response.g.o();
            Log.i("okhttp3resp: ", "length " + resString.length());
            Runnable r = new LoginResponseRunnable(this, resString);
            activity.runOnUiThread(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
