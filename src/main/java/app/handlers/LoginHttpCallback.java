package app.handlers;

import android.util.Log;

import com.norlelio.renletia.LoginSignup.MainActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/**
 * Handles the HTTP login response for MainActivity on the UI thread.
 */
public final class LoginHttpCallback implements Callback {
    public final MainActivity activity;

    public LoginHttpCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Called with the IOException of a failed request. UI work goes through runOnUiThread; only
     * the log line runs on the calling thread.
     */
    @Override
    public final void onFailure(Call httpCall, IOException e) {
        Runnable r = new ServerErrorRunnable(this);
        activity.runOnUiThread(r);
        Log.i("okhttp3Error: ", e.toString());
    }

    /**
     * Reads the body here and hands it to the UI thread. If reading fails, it is reported as a
     * failed request through onFailure.
     */
    @Override
    public final void onResponse(Call httpCall, Response response) {
        try {
            String resString = response.body().string();
            Log.i("okhttp3resp: ", "length " + resString.length());
            Runnable r = new LoginResponseRunnable(this, resString);
            activity.runOnUiThread(r);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(httpCall, new IOException(e));
        }
    }
}
