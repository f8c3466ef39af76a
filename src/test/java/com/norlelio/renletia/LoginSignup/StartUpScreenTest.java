/*
 * Checks StartUpScreen's two cards and its back handling. Each card click must start its own
 * activity, read with nextStarted in click order, and the screen finishes after navigating. Back
 * only shows an exit question.
 */
package com.norlelio.renletia.LoginSignup;

import static com.norlelio.renletia.LoginSignup.AccountsTestSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpScreenTest {

    @Test
    public void cardsOpenLoginAndSignUp() throws Exception {
        StartUpScreen screen = Robolectric.buildActivity(StartUpScreen.class).setup().get();
        screen.findViewById(R.id.cardLogin).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.cardSignup).performClick();
        assertEquals(SignUp.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // Checked after both clicks, so it shows the screen is finishing by the end, not after
        // which click.
        assertTrue(screen.isFinishing());
    }

    /** Yes ends the process (System.exit), so only the question is checked here. */
    @Test
    public void backAsksExit() throws Exception {
        StartUpScreen screen = Robolectric.buildActivity(StartUpScreen.class).setup().get();
        screen.onBackPressed();
        // Passes once the latest dialog shows the doyouwanttoexit text.
        TestSupport.idleUntil(() -> dialogText().contains(screen.getString(R.string.doyouwanttoexit)));
    }
}
