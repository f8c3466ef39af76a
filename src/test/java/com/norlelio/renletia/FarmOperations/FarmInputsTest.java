/*
 * Checks that the farm inputs screen saves crop details into the local userUpload table for farm
 * "77". open() signs a user in, stores the farm and launches the screen with the given sowing age,
 * an empty sowing date and crop "Wheat", then idles the main looper so spinner callbacks have run.
 * Saving with an age finishes the screen and writes the row; saving without one keeps it open with
 * a toast.
 */
package com.norlelio.renletia.FarmOperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Spinner;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivityTest;

import ga.FarmDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FarmInputsTest {

    private FarmInputs open(String sowingAge) throws Exception {
        NavigationDrawerActivityTest.user("9500000001");
        // Farm "77" has to exist locally before launch, because the saved row is later read back
        // by that id.
        com.norlelio.renletia.addFarms.AddGardenTerraceTest.store("k", "77", "Edit me");
        Intent in = new Intent().putExtra("farmid", "77").putExtra("farmname", "Edit me").putExtra("sowingAge", sowingAge)
                .putExtra("sowingDate", "").putExtra("cropType", "Wheat").putExtra("variety", "");
        FarmInputs f = Robolectric.buildActivity(FarmInputs.class, in).setup().get();
        // Spinner selection callbacks are posted to the main looper, so it is drained before the
        // test reads any layout state.
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    @Test
    public void saveStoresCropDetails() throws Exception {
        FarmInputs f = open("10");
        Spinner crops = f.findViewById(R.id.edtspincrop_type);
        crops.setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, f.varietyLayout.getVisibility()); // Date Palm has its varieties
        // Position 2 is expected to be "Paddy-Basmati", which replaces the earlier selection.
        crops.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        f.findViewById(R.id.save).performClick();
        assertTrue(f.isFinishing());
        Cursor c = new FarmDatabaseHelper(f).getReadableDatabase().rawQuery("SELECT cropType, cropAge, sowingDate, variety FROM userUpload WHERE farmID='77'", null);
        c.moveToFirst();
        assertEquals("Paddy-Basmati", c.getString(0));
        // No variety was picked, so the first Basmati variety is expected as the stored default.
        assertEquals(app.util.AppConstants.BASMATI_VARIETIES[0], c.getString(3));
        assertEquals("10", c.getString(1));
        // The intent's sowing date was empty, yet the saved row holds a date of the form
        // digits-digits-digits, with one or two digits for month and day.
        assertTrue(c.getString(2).matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        c.close();
    }

    @Test
    public void saveNeedsASowingDate() throws Exception {
        // An empty sowing age, together with the empty sowing date from open(), is expected to
        // block saving.
        FarmInputs f = open("");
        f.findViewById(R.id.save).performClick();
        assertFalse(f.isFinishing());
        assertEquals(f.getString(R.string.selectdate), ShadowToast.getTextOfLatestToast());
    }
}
