/*
 * Handles the Retrofit reply of a login request. On success it parses the body into a login model,
 * stores the user fields through the session manager and replaces the login screen with the
 * navigation drawer. On failure it puts the error text into the activity's error view. Both paths
 * reach the activity through the listener, which must be a LoginResultHolder whose session
 * activity is a LoginMVPActivity, and both call LoadingDialog.show with false first. Retrofit on
 * Android delivers these callbacks on the main thread, so the views are touched directly.
 */
package app.login.callbacks;

import app.tasks.TextUtil;

import android.content.Intent;

import com.norlelio.renletia.LoginMVP.LoginMVPActivity;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import app.dialogs.LoadingDialog;

import java.io.PrintStream;

import app.model.LoginResponseModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginRetrofitCallback implements Callback<ResponseBody> {
    public final LoginCallbacks.LoginListener callback;

    @Override
    public final void onFailure(Call<ResponseBody> request, Throwable error) {
        System.out.println("error:: " + error);
        String errorMessage = error.toString();

        LoginResultHolder holder = (LoginResultHolder) callback;
        LoginSessionManager session = holder.session;
        LoginMVPActivity activity = (LoginMVPActivity) session.activity;

        LoadingDialog.show(activity, false);
        ((LoginMVPActivity) session.activity).binding.errorText.setText(errorMessage);
        TextUtil.printLine("error: ", errorMessage, System.out);
    }

    @Override
    public final void onResponse(Call<ResponseBody> request, Response<ResponseBody> response) {
        PrintStream resInfo = System.out;
        resInfo.println("resp: " + response.body());
        LoginResponseModel responses = null;
        try {
            // string() reads and consumes the body, so it is read only once. A null body or any
            // parse exception leaves responses null, and the screen then stays on login with no
            // message.
            if (response.body() != null) responses = new LoginResponseModel(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginResultHolder holder = (LoginResultHolder) callback;
        LoginSessionManager session = holder.session;
        LoginMVPActivity login = (LoginMVPActivity) session.activity;

        LoadingDialog.show(login, false);
        if (responses != null) {
            resInfo.println("User Name: null");
            session.clearUserData(responses);

            Intent navigationDrawerActivity = new Intent(login, NavigationDrawerActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing drawer instance in
            // the task.
            navigationDrawerActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            navigationDrawerActivity.putExtra("login", true);
            login.startActivity(navigationDrawerActivity);
            // Finishing the login activity keeps Back from returning to it after a successful
            // login.
            login.finish();
        }

    }

    public LoginRetrofitCallback(LoginResultHolder holder) {
        this.callback = holder;
    }
}
