package app.handlers;

import android.util.Log;

import androidx.appcompat.widget.f2_2;

import com.norlelio.renletia.LoginSignup.MainActivity;

import de.d0_2;

import he.e_2;

import java.io.IOException;

import z0.b_2;

/**
 * Both outcomes post their work through runOnUiThread, so any view updates happen on the main
 * thread.
 */
public final class OkHttpResponseCallback implements de.f_2 {
    public final MainActivity activity;

    @Override
    public final void b(e_2 call, d0_2 response) {
        try {
            // If the body cannot be read, the exception is only printed and no UI update is
            // posted.
            String body = response.g.o();
            Log.i("okhttp3resp: ", body);
            this.activity.runOnUiThread(new b_2(this, body));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public OkHttpResponseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(e_2 call, IOException ioException) {
        // On a network failure, only the exception text is logged before the error runnable is
        // posted.
        Log.i("okhttp3Error: ", ioException.toString());
        f2_2 errorRunnable = new f2_2(2, this);
        this.activity.runOnUiThread(errorRunnable);
    }
}
