/*
 * Tests the login screen against the test server for OTP login, password login, and the error
 * dialogs. An OTP login types the phone, waits for the code dialog, reads the code from the server
 * log, fills the six digit boxes and submits. Both login kinds must store ApiKey and UserName in
 * default preferences and open NavigationDrawerActivity. A password login is also checked to send
 * no query string that carries the password.
 */
package com.norlelio.renletia.LoginMVP;

import static com.norlelio.renletia.LoginSignup.AccountsTestSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.norlelio.renletia.LoginSignup.AccountsTestSupport;
import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginMVPActivityTest {
    private LoginMVPActivity screen;

    @Before
    public void open() throws Exception {
        // Starts the test server before the screen opens, so the screen's first requests reach it.
        TestSupport.server();
        screen = Robolectric.buildActivity(LoginMVPActivity.class).setup().get();
    }

    private void loginWithOtp(StandInServer.User user, boolean right) throws Exception {
        screen.binding.phonenum.setText(user.phone);
        screen.binding.signupBtn.performClick();
        // The code dialog is created only after the server answers, so this waits until it exists
        // and shows.
        TestSupport.idleUntil(() -> screen.dialog != null && screen.dialog.isShowing());
        String otp = AccountsTestSupport.otp(user.phone);
        // A wrong code changes only the first digit, '1' to '2' and anything else to '1'. For
        // example "123456" becomes "223456" and "523456" becomes "123456", so it always differs
        // from the right one.
        otp = right ? otp : (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1);
        EditText[] boxes = {screen.codeDigit1, screen.codeDigit2, screen.codeDigit3, screen.codeDigit4, screen.codeDigit5, screen.codeDigit6};
        for (int i = 0; i < 6; i++) {
            boxes[i].setText(otp.substring(i, i + 1));
        }
        screen.dialog.findViewById(R.id.submitbtn).performClick();
    }

    private void assertHomeWithKeyOf(StandInServer.User user) throws Exception {
        assertEquals(NavigationDrawerActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(user.key, PreferenceManager.getDefaultSharedPreferences(screen).getString("ApiKey", null));
        // UserName holds the phone number typed, not the key.
        assertEquals(user.phone, PreferenceManager.getDefaultSharedPreferences(screen).getString("UserName", null));
    }

    @Test
    public void otpLoginSavesSessionAndOpensHome() throws Exception {
        StandInServer.User user = AccountsTestSupport.user(AccountsTestSupport.indianPhone(), "");
        loginWithOtp(user, true);
        assertHomeWithKeyOf(user);
    }

    @Test
    public void passwordLoginSavesSessionAndOpensHome() throws Exception {
        StandInServer.User user = AccountsTestSupport.user(AccountsTestSupport.usPhone(), "pw@123");
        // Country code 1 shows the referral layout and takes the password path instead of the OTP
        // dialog.
        screen.binding.cpp.setCountryForPhoneCode(1);
        assertEquals(View.VISIBLE, screen.binding.referralLayout.getVisibility());
        screen.binding.phonenum.setText(user.phone);
        screen.binding.passwordInput.setText("pw@123");
        screen.binding.signupBtn.performClick();
        assertHomeWithKeyOf(user);
    }

    @Test
    public void passwordLoginKeepsThePasswordOutOfTheUrl() throws Exception {
        StandInServer.User user = AccountsTestSupport.user(AccountsTestSupport.usPhone(), "pw@123");
        screen.binding.cpp.setCountryForPhoneCode(1);
        screen.binding.phonenum.setText(user.phone);
        screen.binding.passwordInput.setText("pw@123");
        List<String> queries = AccountsTestSupport.queriesDuring("user/verification", () -> {
            screen.binding.signupBtn.performClick();
            assertHomeWithKeyOf(user);
            return null;
        });
        // Fails if no request was seen at all, and also if any query contains "pw".
        assertFalse(queries.isEmpty() || String.join("&", queries).contains("pw"));
    }

    @Test
    public void wrongOtpAndUnknownNumberAreShown() throws Exception {
        loginWithOtp(AccountsTestSupport.user(AccountsTestSupport.indianPhone(), ""), false);
        // The wrong code gives the wrong-OTP dialog.
        TestSupport.idleUntil(() -> dialogText().contains("You have entered a wrong OTP."));
        // A fresh number that was never registered with the server gives "User not registered".
        screen.binding.phonenum.setText(AccountsTestSupport.indianPhone());
        screen.binding.signupBtn.performClick();
        TestSupport.idleUntil(() -> dialogText().contains("User not registered"));
    }
}
