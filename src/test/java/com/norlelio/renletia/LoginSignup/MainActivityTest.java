/*
 * Covers MainActivity's login paths: OTP login, password login for a country code 1 number, a
 * wrong OTP, an unknown number, a wrong password, and the terms and back links. OTP tests ask for
 * a code, wait for the six OTP boxes, fill one character per box and submit. A successful login
 * must start NavigationDrawerActivity and store the server's key and the phone in default
 * SharedPreferences under ApiKey and UserName. The password test also captures the query strings
 * sent to user/verification, to check that the password never appears in them.
 */
package com.norlelio.renletia.LoginSignup;

import static com.norlelio.renletia.LoginSignup.AccountsTestSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.WebViewTC;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity open(Intent intent) throws Exception {
        // Makes sure the server is running before the activity can send requests.
        TestSupport.server();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Asks for an OTP for the number and waits for the six boxes. */
    private MainActivity requestOtp(String phone) throws Exception {
        MainActivity screen = open(new Intent());
        screen.userIdInput.setText(phone);
        screen.loginButton.performClick();
        // Waits because the OTP layout appears only after the server answers the OTP request.
        TestSupport.idleUntil(() -> screen.otpLayout.isShown());
        return screen;
    }

    private void enterOtp(MainActivity screen, String otp) {
        // Assumes otp has at least six characters; substring(i, i + 1) puts exactly one character
        // in each box.
        EditText[] boxes = {screen.otpBox1, screen.otpBox2, screen.otpBox3, screen.otpBox4, screen.otpBox5, screen.otpBox6};
        for (int i = 0; i < 6; i++) {
            boxes[i].setText(otp.substring(i, i + 1));
        }
        screen.otpSubmitButton.performClick();
    }

    private void assertHomeWithKeyOf(MainActivity screen, StandInServer.User user) throws Exception {
        assertEquals(NavigationDrawerActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(user.key, PreferenceManager.getDefaultSharedPreferences(screen).getString("ApiKey", null));
        assertEquals(user.phone, PreferenceManager.getDefaultSharedPreferences(screen).getString("UserName", null));
    }

    @Test
    public void otpLoginOpensHome() throws Exception {
        StandInServer.User user = AccountsTestSupport.user(AccountsTestSupport.indianPhone(), "");
        MainActivity screen = requestOtp(user.phone);
        enterOtp(screen, AccountsTestSupport.otp(user.phone));
        assertHomeWithKeyOf(screen, user);
    }

    @Test
    public void passwordLoginOpensHomeAndKeepsThePasswordOutOfTheUrlAndThePreferences() throws Exception {
        StandInServer.User user = AccountsTestSupport.user(AccountsTestSupport.usPhone(), "pw@123");
        MainActivity screen = open(new Intent());
        // Sets country code 1 to match the number from usPhone before it is typed.
        screen.phoneValidator.setCountryForPhoneCode(1);
        screen.userIdInput.setText(user.phone);
        screen.passwordInput.setText("pw@123");
        List<String> queries = AccountsTestSupport.queriesDuring("user/verification", () -> {
            screen.loginButton.performClick();
            assertHomeWithKeyOf(screen, user);
            return null;
        });
        // Fails both when no request reached user/verification and when any captured query
        // contains "pw", which covers the password "pw@123".
        assertFalse(queries.isEmpty() || String.join("&", queries).contains("pw"));
        // The stored Password value may be absent or different, but it must not be the plain
        // password.
        assertNotEquals("pw@123", PreferenceManager.getDefaultSharedPreferences(screen).getString("Password", null));
    }

    @Test
    public void wrongOtpAndUnknownNumberAreShown() throws Exception {
        StandInServer.User user = AccountsTestSupport.user(AccountsTestSupport.indianPhone(), "");
        MainActivity screen = requestOtp(user.phone);
        String otp = AccountsTestSupport.otp(user.phone);
        // Changes only the first character: '1' becomes '2' and anything else becomes '1', so the
        // code is always wrong by exactly one character.
        enterOtp(screen, (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1));
        TestSupport.idleUntil(() -> dialogText().contains(screen.getString(R.string.wrong_otp)));

        // A second, fresh screen with a newly generated number that has no account.
        MainActivity other = open(new Intent());
        other.userIdInput.setText(AccountsTestSupport.indianPhone());
        other.loginButton.performClick();
        TestSupport.idleUntil(() -> dialogText().contains("User not registered"));
    }

    @Test
    public void wrongPasswordIsShown() throws Exception {
        StandInServer.User user = AccountsTestSupport.user(AccountsTestSupport.usPhone(), "pw@123");
        MainActivity screen = open(new Intent());
        screen.phoneValidator.setCountryForPhoneCode(1);
        screen.userIdInput.setText(user.phone);
        screen.passwordInput.setText("pw@999");
        screen.loginButton.performClick();
        // A wrong password shows inline in errorText rather than in a dialog.
        TestSupport.idleUntil(() -> "*User ID or Password Incorrect".equals(screen.errorText.getText().toString()));
    }

    @Test
    public void termsLinkAndBack() throws Exception {
        MainActivity screen = open(new Intent());
        screen.findViewById(R.id.termsText).performClick();
        assertEquals(WebViewTC.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.backBtn).performClick();
        assertEquals(StartUpScreen.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // With goBackTo set to "first", back leads to ChangeLanguage instead of StartUpScreen.
        open(new Intent().putExtra("goBackTo", "first")).findViewById(R.id.backBtn).performClick();
        assertEquals(ChangeLanguage.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
