/*
 * Helpers for the account tests, all working on the shared test server from TestSupport. A single
 * counter makes distinct phone numbers. Users are put straight into the server's phone map, and
 * OTPs are read back from its log. A route can be wrapped for a while to record query strings. The
 * text of the latest showing dialog is gathered from its whole view tree.
 */
package com.norlelio.renletia.LoginSignup;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelio.renletia.TestSupport;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** Shared by the account tests: fresh numbers, a user known to the stand-in, its OTPs and the dialog shown. */
public final class AccountsTestSupport {
    /**
     * The clock seeds the counter, so numbers differ between runs as well as within one. Each
     * number draws a new count.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.currentTimeMillis() % 1_000_000));

    /** A fresh valid Indian mobile number (ten digits). */
    public static String indianPhone() {
        // The modulus keeps eight digits, and %08d pads them, for example 123457 to 00123457, so
        // the number is always ten digits.
        return "98" + String.format("%08d", next.incrementAndGet() % 100_000_000);
    }

    /** A fresh valid US number (ten digits). */
    public static String usPhone() {
        // The same counter is cut to five digits, so numbers wrap and can repeat after 100000
        // calls.
        return "20152" + String.format("%05d", next.incrementAndGet() % 100_000);
    }

    /** A user the stand-in knows, as if signed up before. */
    public static StandInServer.User user(String phone, String password) throws Exception {
        StandInServer.User user = new StandInServer.User();
        user.key = TestSupport.server().newKey();
        user.phone = phone;
        user.password = password;
        user.referralCode = TestSupport.server().newReferralCode();
        TestSupport.server().usersByPhone.put(phone, user);
        return user;
    }

    /** The last OTP the stand-in wrote to its log for the phone. */
    public static String otp(String phone) throws Exception {
        String otp = null;
        // Scans an array copy of the log and keeps the last match, so the latest OTP for the phone
        // wins. It returns null if none was written.
        for (String line : TestSupport.server().log.toArray(new String[0])) {
            if (line.startsWith("OTP for " + phone + ": ")) {
                // The code is taken as the last six characters, so a log line must end with it.
                otp = line.substring(line.length() - 6);
            }
        }
        return otp;
    }

    /** The raw query strings of the requests to path while action runs; the route answers as before. */
    public static List<String> queriesDuring(String path, Callable<?> action) throws Exception {
        List<String> queries = new CopyOnWriteArrayList<>();
        // The one-element array lets the lambda call the handler that route returns, which is only
        // known after the lambda exists.
        StandInServer.Handler[] real = new StandInServer.Handler[1];
        real[0] = TestSupport.server().route(path, r -> {
            queries.add(r.query);
            return real[0].handle(r);
        });
        try {
            action.call();
        } finally {
            TestSupport.server().route(path, real[0]);
        }
        return queries;
    }

    /** The texts of the latest dialog while it shows, else "". */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when nothing shows, so callers can poll with contains.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // Walks depth first, one line for each TextView, in child order.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
