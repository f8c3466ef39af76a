/*
 * Tests the language picker: each button sets selectedLanguage to its code, and Next stores the
 * last choice in "Settings", sets the default locale and starts StartUpScreen with goBackTo
 * "first".
 */
package com.norlelio.renletia.LoginSignup;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest {

    @Test
    public void eachButtonMarksItsChoiceAndNextStoresIt() throws Exception {
        ChangeLanguage screen = Robolectric.buildActivity(ChangeLanguage.class).setup().get();
        int[] buttons = {R.id.Btnen, R.id.Btnhi, R.id.Btnka, R.id.Btnmr, R.id.Btnta, R.id.Btnte, R.id.Btnbn, R.id.Btngu, R.id.Btnas, R.id.Btnms};
        // Codes line up by index with buttons, so Btnms maps to "ml", and as the last click it is
        // the choice Next stores.
        String[] codes = {"en", "hi", "kn", "mr", "ta", "te", "bn", "gu", "as", "ml"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(codes[i], screen.selectedLanguage);
        }
        screen.findViewById(R.id.nextBtn).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(StartUpScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("first", next.getStringExtra("goBackTo"));
        assertEquals("ml", screen.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_Lang", null));
        assertEquals("ml", Locale.getDefault().getLanguage());
        // The screen changed the process-wide default locale, so it is put back so later tests do
        // not run in it.
        Locale.setDefault(Locale.US);
    }
}
