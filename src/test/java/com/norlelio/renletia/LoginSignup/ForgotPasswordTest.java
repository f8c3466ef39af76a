/*
 * Drives the ForgotPassword activity against the shared StandInServer. Each test types a phone
 * number, clicks submit and waits for the dialog the screen shows after the server replies. The
 * submit helper returns the field's inline error, so local validation is checked at once, while
 * server answers are awaited with TestSupport.idleUntil. One test reroutes forgot_password to a
 * throwing handler and restores it in finally, so later tests in the same process still reach the
 * normal handler.
 */
package com.norlelio.renletia.LoginSignup;

import static com.norlelio.renletia.LoginSignup.AccountsTestSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private ForgotPassword screen;

    @Before
    public void open() throws Exception {
        // Started before the activity so its request reaches a running server; server() starts it
        // only once per process.
        TestSupport.server();
        screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
    }

    private CharSequence submit(String phone) {
        screen.phoneField.setText(phone);
        // Clearing the error first means a non-null result comes from this click, not from an
        // earlier submit.
        screen.phoneField.setError(null);
        screen.submitButton.performClick();
        return screen.phoneField.getError();
    }

    @Test
    public void passwordIsSentWithGreenTick() throws Exception {
        // Registers a user so the number is known to the server; the password plays no part here.
        String phone = AccountsTestSupport.user(AccountsTestSupport.indianPhone(), "pw@1").phone;
        submit(phone);
        TestSupport.idleUntil(() -> dialogText().contains("Message sent successfully"));
        ImageView icon = ShadowDialog.getLatestDialog().findViewById(R.id.imgicon);
        // Compares the icon by the resource it was created from, because two drawables can't be
        // compared directly.
        assertEquals(R.drawable.greentick, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        // Pressing OK on the success dialog closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void numberChecksAndAnswers() throws Exception {
        assertEquals("Phone number is Empty", submit("  "));
        assertEquals("Please enter a valid phone number", submit("98765"));
        // A freshly generated number has no account, so the server refuses it.
        submit(AccountsTestSupport.indianPhone());
        TestSupport.idleUntil(() -> dialogText().contains("Phone number not registered"));
        // The button is enabled again after a refusal, so the user can retry.
        assertTrue(screen.submitButton.isEnabled());

        // route returns the handler it replaces, which is kept in real so the finally block can
        // put it back.
        StandInServer.Handler real = TestSupport.server().route("forgot_password", r -> {
            throw new IllegalStateException("down");
        });
        try {
            submit(AccountsTestSupport.indianPhone());
            TestSupport.idleUntil(() -> dialogText().contains("Error occured at server end"));
            assertTrue(screen.submitButton.isEnabled());
        } finally {
            TestSupport.server().route("forgot_password", real);
        }
    }
}
