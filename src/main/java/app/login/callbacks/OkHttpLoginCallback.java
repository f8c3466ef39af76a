/*
 * Receives the OkHttp reply of a login-stage request and hands its body text to
 * ServerMessageHandler on the UI thread. Network errors only log and turn the loading dialog off.
 * OkHttp calls these methods on a background thread, which is why each UI step here goes through
 * runOnUiThread.
 */
package app.login.callbacks;

import android.util.Log;

import com.norlelio.renletia.LoginMVP.LoginMVPActivity;

import okhttp3.Call;

import app.dialogs.LoadingDialog;

import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class OkHttpLoginCallback implements Callback {
    public final LoginCallbacks.ServerResponseListener callback;

    @Override
    public final void onFailure(Call call, IOException exception) {
        Log.i("okhttp3Error: ", exception.toString());
        String errorMessage = exception.toString();

        ServerMessageHandler serverHandler = (ServerMessageHandler) callback;
        LoginSessionManager session = serverHandler.session;
        LoginMVPActivity login = (LoginMVPActivity) session.activity;
        login.runOnUiThread(() -> LoadingDialog.show(login, false));

        System.out.println(errorMessage);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // string() may block and consumes the body, so it is read here, off the UI thread. A
            // null body throws and ends up in the catch.
            String resp = response.body().string();
            Log.i("okhttp3resp: ", resp);
            ServerMessageHandler serverHandler = (ServerMessageHandler) callback;
            ((LoginMVPActivity) serverHandler.session.activity).runOnUiThread(() -> serverHandler.onResponse(resp));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while reading or handing on the body goes through onFailure, so the
            // loading dialog is still turned off.
            onFailure(call, new IOException(ex));
        }
    }

    public OkHttpLoginCallback(ServerMessageHandler serverListener) {
        this.callback = serverListener;
    }
}
