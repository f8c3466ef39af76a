package app.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.analytics.AnalyticsLogger;
import app.api.LoginApi;
import app.dialogs.LoadingDialog;
import app.login.callbacks.LoginCallbacks;
import app.login.callbacks.LoginInteractor;
import app.login.callbacks.LoginResultHolder;
import app.login.callbacks.LoginRetrofitCallback;
import app.login.callbacks.LoginSessionManager;
import app.login.callbacks.OkHttpLoginCallback;
import app.login.callbacks.ServerMessageHandler;
import app.util.AppUtils;

import com.norlelio.renletia.CaptureImg.CaptureImage;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.LoginMVP.LoginMVPActivity;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * action picks the branch, and target is cast to the activity that branch expects. Any action
 * other than 0 to 2 treats target as FarmDetails.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final e.c_2 target;

    public ButtonClickListener(e.c_2 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                CaptureImage act = (CaptureImage) target;
                int NO_FLAG = CaptureImage.NO_FLAG;
                act.onBackPressed();
                break;
            case 1:
                CaptureImage2 captureImage2 = (CaptureImage2) target;
                int DEFAULT_INDEX = CaptureImage2.DEFAULT_INDEX;
                // Recording stops before its path and name are cleared, so the dialog closes with
                // no recording attached.
                captureImage2.stopRecording();
                captureImage2.recordPathText.setText("");
                captureImage2.audioFileName = "";
                captureImage2.recordDialog.dismiss();
                captureImage2.playPauseImage.setVisibility(View.GONE);
                break;
            case 2:
                LoginMVPActivity activity = (LoginMVPActivity) target;
                int INITIAL_VALUE = LoginMVPActivity.INITIAL_VALUE;
                // The keyboard is hidden afterwards in every case, including when there is no
                // network.
                if (AppUtils.isNetworkAvailable(activity)) {
                    LoginSessionManager manager = activity.presenter;
                    String username = activity.binding.userIdInput.getText().toString().trim();
                    String password = activity.binding.passwordInput.getText().toString().trim();
                    String code = activity.countryCode;
                    boolean isPhoneNumberValid = activity.binding.countryCodePicker.e();
                    LoginMVPActivity loginMVPActivity = (LoginMVPActivity) manager.activity;
                    String str = loginMVPActivity.getString(R.string.baseUrl);
                    // Validation order is: empty user id, invalid number, then country code. With
                    // code 91 the password is never checked.
                    if (username.length() == 0) {
                        loginMVPActivity.binding.userIdInput.setError("User id is Empty");
                    } else if (!isPhoneNumberValid) {
                        loginMVPActivity.binding.userIdInput.setError("Enter Valid number");
                    } else if (code.equalsIgnoreCase("91")) {
                        // Indian numbers log in with an OTP request
                        LoadingDialog.setShowing(loginMVPActivity, true);
                        ServerMessageHandler callback = new ServerMessageHandler(manager);
                        LoginInteractor interactor = manager.callbacks;
                        LoginCallbacks callbacks = (LoginCallbacks) interactor;
                        String finalUrl = str + "user/login/otp?phone_no=" + username;
                        System.out.println(finalUrl);
                        // Each OTP attempt gets a fresh cookie store that accepts all cookies. It
                        // is kept in callbacks.httpClient and set on the builder as builder.j.
                        CookieManager cookieManager = new CookieManager();
                        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                        callbacks.httpClient = new de.t_2(cookieManager);
                        de.w_2.a_2 builder = new de.w_2.a_2();
                        TimeUnit timeUnit = TimeUnit.SECONDS;
                        builder.a(timeUnit);
                        builder.c(timeUnit);
                        builder.b(timeUnit);
                        de.t_2 cookieJar = callbacks.httpClient;
                        sd.h_2.f(cookieJar, "cookieJar");
                        builder.j = cookieJar;
                        de.w_2 client = new de.w_2(builder);
                        de.y.a_2 requestBuilder = new de.y.a_2();
                        requestBuilder.e(finalUrl);
                        requestBuilder.c("GET", null);
                        de.y request = requestBuilder.a();
                        // The result is delivered to OkHttpLoginCallback, which wraps a
                        // ServerMessageHandler bound to manager.
                        new he.e_2(client, request, false).e(new OkHttpLoginCallback(callback));
                    } else if (password.length() == 0) {
                        loginMVPActivity.binding.passwordInput.setError("Password is Empty");
                    } else {
                        // Other numbers log in with a password through a hand-built service proxy
                        LoadingDialog.setShowing(loginMVPActivity, true);
                        LoginResultHolder holder = new LoginResultHolder(manager);
                        h9.i_2 gson = new h9.j_2().a();
                        re.z_2 runtimePlatform = re.z_2.c;
                        ArrayList tie = new ArrayList();
                        ArrayList cte = new ArrayList();
                        // baseUrl must be non-null, and its last path segment must be empty,
                        // meaning the string ends in "/". Otherwise IllegalArgumentException
                        // escapes the click, after the loading dialog has already been shown.
                        Objects.requireNonNull(str, "baseUrl == null");
                        de.r_2.a_2 urlBuilder = new de.r_2.a_2();
                        urlBuilder.d(null, str);
                        de.r_2 baseUrl = urlBuilder.a();
                        List<String> pathSegments = baseUrl.f;
                        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                        }
                        tie.add(new se.a_2(gson));
                        de.w_2 okhttp = new de.w_2();
                        Executor callbackExecutor = runtimePlatform.a();
                        ArrayList cte0 = new ArrayList(cte);
                        re.j_2 executorFactory = new re.j_2(callbackExecutor);
                        // n is 1 only when runtimePlatform.a is set. It then adds re.e_2.a before
                        // executorFactory and re.v_2.a after the converters, which is why cteHoly
                        // is sized tie.size() + 1 + n.
                        int n = runtimePlatform.a ? 1 : 0;
                        cte0.addAll(n != 0 ? Arrays.asList(new re.c_2.a_2[]{re.e_2.a, executorFactory}) : Collections.singletonList(executorFactory));
                        ArrayList cteHoly = new ArrayList(tie.size() + 1 + n);
                        cteHoly.add(new re.a_2());
                        cteHoly.addAll(tie);
                        cteHoly.addAll(n != 0 ? Collections.singletonList(re.v_2.a) : Collections.emptyList());
                        // Both lists keep the order they were built in and are wrapped
                        // unmodifiable before being passed in.
                        re.e0_2 retrofit = new re.e0_2(okhttp, baseUrl, Collections.unmodifiableList(cteHoly), Collections.unmodifiableList(cte0));
                        System.out.println(str);
                        if (!LoginApi.class.isInterface()) {
                            throw new IllegalArgumentException("API declarations must be interfaces.");
                        }
                        // Walks LoginApi and every superinterface breadth-first. Any interface
                        // with type parameters fails, and the message names LoginApi when the
                        // generic one is inherited.
                        ArrayDeque arrayDeque = new ArrayDeque(1);
                        arrayDeque.add(LoginApi.class);
                        while (!arrayDeque.isEmpty()) {
                            Class cls = (Class) arrayDeque.removeFirst();
                            if (cls.getTypeParameters().length != 0) {
                                StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                                sb.append(cls.getName());
                                if (cls != LoginApi.class) {
                                    sb.append(" which is an interface of ");
                                    sb.append(LoginApi.class.getName());
                                }
                                throw new IllegalArgumentException(sb.toString());
                            }
                            Collections.addAll(arrayDeque, cls.getInterfaces());
                        }
                        // When retrofit.f is set, every non-static declared method is handed to
                        // retrofit.b before the proxy is made. Default methods are skipped only
                        // when platform.a is set.
                        if (retrofit.f) {
                            re.z_2 platform = re.z_2.c;
                            for (Method method : LoginApi.class.getDeclaredMethods()) {
                                if ((!platform.a || !method.isDefault())
                                        && !Modifier.isStatic(method.getModifiers())) {
                                    retrofit.b(method);
                                }
                            }
                        }
                        // Calls on service are routed to re.d0_2 for this retrofit. The login
                        // result is handed to LoginRetrofitCallback with holder.
                        LoginApi service = (LoginApi) Proxy.newProxyInstance(LoginApi.class.getClassLoader(), new Class[]{LoginApi.class}, new re.d0_2(retrofit));
                        re.b_2 login = service.login(username, password);
                        System.out.println("1111: " + login.toString());
                        login.y(new LoginRetrofitCallback(holder));
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "No Internet\nPlease connect to internet & try again.", Toast.LENGTH_SHORT).show();
                }
                AppUtils.hideKeyboard(activity);
                break;
            default:
                FarmDetails farmDetails = (FarmDetails) target;
                boolean PathValid = FarmDetails.needsRefresh;
                ImageView Key = (ImageView) farmDetails.findViewById(R.id.soilHealthecIcon);
                // While isPaymentLoading is false, only the locked dialog shows. Otherwise
                // isNdciEnabled toggles the soil health section: collapsing hides the card, and
                // expanding shows progress, loads the report and logs an event.
                if (!FarmDetails.isPaymentLoading) {
                    farmDetails.showLockedDialog(farmDetails.getString(R.string.soilhealth), farmDetails.getString(R.string.contactus_orpurchase));
                } else if (farmDetails.isNdciEnabled) {
                    farmDetails.soilHealthCard.setVisibility(View.GONE);
                    farmDetails.isNdciEnabled = false;
                    Key.setImageResource(R.drawable.ic_expand);
                } else {
                    farmDetails.soilHealthProgressBar.setVisibility(View.VISIBLE);
                    farmDetails.isNdciEnabled = true;
                    Key.setImageResource(R.drawable.ic_collapse);
                    farmDetails.loadSoilReport();
                    AnalyticsLogger.logEvent(farmDetails, FarmDetails.farmId, "SoilHealth");
                }
                break;
        }
    }
}
