/*
 * Handles the result of connecting to the Play install referrer service for a SignUp screen. On a
 * successful connection it reads the referrer string and takes the text after its first '=' as the
 * referral code. It stores that code in default shared preferences under "sharedReferral" and
 * passes it to SignUp.applyReferral. Other response codes are only logged.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.norlelio.renletia.LoginSignup.SignUp;

import java.io.PrintStream;

/**
 * Reads the install referrer and applies the referral code in SignUp.
 */
public final class InstallReferrerListener implements com.android.installreferrer.api.InstallReferrerStateListener {
    public final SignUp activity;
    public final com.android.installreferrer.api.InstallReferrerClient referrerClient;

    public InstallReferrerListener(SignUp activity, com.android.installreferrer.api.InstallReferrerClient referrerClient) {
        super();
        this.activity = activity;
        this.referrerClient = referrerClient;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        // Codes 0, 1 and 2 are the library's OK, SERVICE_UNAVAILABLE and FEATURE_NOT_SUPPORTED
        // results; any other code does nothing.
        switch (responseCode) {
            case 0:
                System.out.println("connected");
                String referrer;
                try {
                    referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                    System.out.println("referrerUrl: " + referrer);
                    if (referrer.contains("=")) {
                        // split keeps the text between the first and second '=': "ref=ABC12" gives
                        // "ABC12" and "a=b=c" gives "b", while "ref=" splits to a single element
                        // and throws into the catch below.
                        activity.referralSource = referrer.split("=")[1];
                        String refferralCode = activity.referralSource;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity)
                                .edit();
                        editor.putString("sharedReferral", refferralCode);
                        editor.apply();
                        System.out.println("referrer: " + activity.referralSource);
                        // A non-empty code is applied and the method returns; "ref==x" yields an
                        // empty code, and a referrer with no '=' skips this block, so both reach
                        // applyReferral("") below.
                        if (!activity.referralSource.equals("")) {
                            activity.applyReferral(activity.referralSource);
                            return;
                        }
                    } else {
                    }

                    activity.applyReferral("");
                } catch (Exception e) {
                    // Any failure while reading the referrer is only printed, and applyReferral is
                    // then not called at all.
                    e.printStackTrace();
                }
                break;
            case 1:
                PrintStream out = System.out;
                String state = "SERVICE_UNAVAILABLE";
                out.println(state);
                break;
            case 2:
                out = System.out;
                state = "FEATURE_NOT_SUPPORTED";
                out.println(state);
        }
    }

    /**
     * A disconnection is ignored, and no reconnect is attempted from here.
     */
    @Override
    public final void onInstallReferrerServiceDisconnected() {
    }
}
