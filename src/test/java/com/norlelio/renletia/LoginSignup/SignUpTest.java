/*
 * Exercises the SignUp form: local validation of names, phone and password, server refusals, the
 * referral switch and two successful sign-ups. For an Indian number the success dialog's OK opens
 * MainActivity; with country code 1 the dialog shows the chosen password and a copy button, and OK
 * opens NavigationDrawerActivity with the session key stored. The submit helper clears one field's
 * error, clicks sign up and returns that field's error, so each rule is checked by the message it
 * leaves on its field. Requests to user/register are captured to check how the email and password
 * are sent.
 */
package com.norlelio.renletia.LoginSignup;

import static com.norlelio.renletia.LoginSignup.AccountsTestSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private SignUp screen;

    @Before
    public void open() throws Exception {
        TestSupport.server();
        screen = Robolectric.buildActivity(SignUp.class).setup().get();
    }

    private void fill(String first, String last, String phone) {
        screen.firstNameField.setText(first);
        screen.lastNameField.setText(last);
        // Every fill uses the same valid email, so only names and phone vary between cases.
        screen.emailField.setText("a@b.example");
        screen.phoneField.setText(phone);
    }

    /** Submits and answers the error the form shows on the field, or null. */
    private CharSequence submit(EditText field) {
        field.setError(null);
        screen.signUpButton.performClick();
        return field.getError();
    }

    private void okOfSuccessDialog() throws Exception {
        // Waits because the dialog appears only after the server's reply; OK is then clicked on
        // the latest dialog.
        TestSupport.idleUntil(() -> dialogText().contains(screen.getString(R.string.signup_successful)));
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
    }

    @Test
    public void indianSignUpOpensLogin() throws Exception {
        String phone = AccountsTestSupport.indianPhone();
        fill("Ravi", "Kumar", phone);
        screen.signUpButton.performClick();
        okOfSuccessDialog();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // Reads the record the server kept under the phone to confirm the first name reached it.
        assertEquals("Ravi", TestSupport.server().usersByPhone.get(phone).firstName);
    }

    @Test
    public void signUpAbroadSendsTheEmailEncodedAndThePasswordOutsideTheUrlStoresSessionAndOpensHome() throws Exception {
        // Country code 1 makes the password fields in passLL visible, which this test fills.
        screen.countryCodePicker.setCountryForPhoneCode(1);
        String phone = AccountsTestSupport.usPhone();
        fill("Ann", "Lee", phone);
        // The '+' in the address must be percent-encoded; sent raw, a server would decode it as a
        // space.
        screen.emailField.setText("ann+farm@b.example");
        screen.passwordField.setText("abc@12#3");
        screen.confirmPasswordField.setText("abc@12#3");
        List<String> queries = AccountsTestSupport.queriesDuring("user/register", () -> {
            screen.signUpButton.performClick();
            TestSupport.idleUntil(() -> dialogText().contains(screen.getString(R.string.signup_successful)));
            return null;
        });
        assertTrue(dialogText().contains("Password: abc@12#3"));
        // Checks a prefix of the password, so even a partly leaked value fails.
        assertFalse(String.join("&", queries).contains("abc@12"));
        // decoded as a server decodes a query, where a bare '+' is a space
        assertTrue(URLDecoder.decode(queries.get(0), "UTF-8").contains("user_email=ann+farm@b.example&"));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.copybtn).getVisibility());
        okOfSuccessDialog();
        assertEquals(NavigationDrawerActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(TestSupport.server().usersByPhone.get(phone).key,
                PreferenceManager.getDefaultSharedPreferences(screen).getString("ApiKey", null));
        // Nothing is saved under Password after sign-up.
        assertNull(PreferenceManager.getDefaultSharedPreferences(screen).getString("Password", null));
    }

    @Test
    public void formRules() {
        // Each step fixes the field that just failed and exposes the next failing one, so the
        // order of assertions follows the order in which the form validates.
        fill("", "", "");
        assertEquals(screen.getString(R.string.first_name_empty), submit(screen.firstNameField));
        screen.firstNameField.setText("Ravi2");
        // A digit in the name gives the number/symbol message, while an accented letter gives the
        // English-only message.
        assertEquals(screen.getString(R.string.namemustnotcontain_numbersymbol), submit(screen.firstNameField));
        screen.firstNameField.setText("Rávi");
        assertEquals(screen.getString(R.string.english_characters_only), submit(screen.firstNameField));
        screen.firstNameField.setText("Ravi");
        screen.lastNameField.setText("Kümar");
        assertEquals(screen.getString(R.string.english_characters_only), submit(screen.lastNameField));
        // An empty last name is accepted, so the next error lands on the empty phone field.
        screen.lastNameField.setText("");
        assertEquals(screen.getString(R.string.enterphonenum), submit(screen.phoneField));
        screen.phoneField.setText("12345");
        assertEquals(screen.getString(R.string.entervalid_number), submit(screen.phoneField));

        screen.countryCodePicker.setCountryForPhoneCode(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.passLL).getVisibility());
        screen.phoneField.setText(AccountsTestSupport.usPhone());
        screen.passwordField.setText("ab@1");
        // Password rules are checked in turn: at least six characters, then a digit, then '@';
        // each sample fails only the rule named in its message.
        assertEquals("Password should be atleast 6 digits.", submit(screen.passwordField));
        screen.passwordField.setText("abc@def");
        assertEquals("Password must contain a Number", submit(screen.passwordField));
        screen.passwordField.setText("abc1234");
        assertEquals("Password must contain a Symbol '@'", submit(screen.passwordField));
        screen.passwordField.setText("abc@123");
        screen.confirmPasswordField.setText("abc@124");
        assertEquals(screen.getString(R.string.password_doesnt_match), submit(screen.confirmPasswordField));
        // After failed validation the button stays enabled.
        assertTrue(screen.signUpButton.isEnabled());
    }

    @Test
    public void serverRefusesKnownNumberAndUnknownReferral() throws Exception {
        String phone = AccountsTestSupport.indianPhone();
        // Registers the number first so this sign-up is refused as already registered.
        AccountsTestSupport.user(phone, "");
        fill("Ravi", "", phone);
        screen.signUpButton.performClick();
        TestSupport.idleUntil(() -> dialogText().contains(screen.getString(R.string.num_alreadyreg_trydiff_num)));

        screen.referralSwitch.setChecked(true);
        // A referral code the server doesn't know, with a new number so the phone check passes and
        // only the referral is refused.
        screen.referralField.setText("99999");
        screen.phoneField.setText(AccountsTestSupport.indianPhone());
        screen.signUpButton.performClick();
        TestSupport.idleUntil(() -> dialogText().contains(screen.getString(R.string.invalid_referral_code)));
    }

    @Test
    public void storedReferralIsPrefilledAndTheSwitchClearsIt() {
        // Saved before a second activity is built, because the referral is read when the screen is
        // created.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("sharedReferral", "0042").commit();
        screen = Robolectric.buildActivity(SignUp.class).setup().get();
        // The leading zeros of "0042" are dropped, so the field shows 42.
        assertEquals("42", screen.referralField.getText().toString());
        assertTrue(screen.referralSwitch.isChecked() && screen.referralField.isShown());
        // Unchecking both hides the field and empties it.
        screen.referralSwitch.setChecked(false);
        assertEquals(View.GONE, screen.referralField.getVisibility());
        assertEquals("", screen.referralField.getText().toString());
    }
}
