package app.handlers;

import android.util.Log;

import android.view.View;

import app.dialogs.LoadingDialog;

import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both outcomes post their work through runOnUiThread, so any view updates happen on the main
 * thread.
 */
public final class OkHttpResponseCallback implements Callback {
    public final MainActivity activity;

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // If the body cannot be read, the failure is reported as onFailure reports a network
            // error.
            String body = response.body().string();
            Log.i("okhttp3resp: ", body);
            this.activity.runOnUiThread(() -> {
                // "send" means the code was sent: the code boxes replace the login row. A
                // "message" is shown as it is; any other body gets the generic alert.
                LoadingDialog.show(activity, false);
                if (body.contains("send")) {
                    activity.loginLayout.setVisibility(View.GONE);
                    activity.otpLayout.setVisibility(View.VISIBLE);
                } else if (body.contains("message")) {
                    try {
                        activity.showDialog("Exception", new JSONObject(body).getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.showDialog("Exception", "Some exception occoured from server\n Please try again later");
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            onFailure(call, new IOException(exception));
        }
    }

    public OkHttpResponseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException ioException) {
        // On a network failure, only the exception text is logged before the error runnable is
        // posted.
        Log.i("okhttp3Error: ", ioException.toString());
        Runnable errorRunnable = () -> {
            LoadingDialog.show(activity, false);
            activity.showDialog(activity.getString(R.string.error), activity.getString(R.string.servernotreachable));
        };
        this.activity.runOnUiThread(errorRunnable);
    }
}
