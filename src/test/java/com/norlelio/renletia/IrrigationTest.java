/*
 * Tests irrigation advice on three screens. Irrigation fetches one record per farm id from the
 * test server and shows frequency with comment in days mode, or duration in time mode. FarmDetails
 * shows the crop information entry that matches the crop stage, and IrrigationNew lists every
 * dated entry. Records are put on the server before each screen opens, and idleUntil waits for the
 * background fetch to update the views.
 */
package com.norlelio.renletia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.FarmDetailsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IrrigationTest {

    /**
     * Irrigation reads the static FarmDetails.farmId, so it must be set before the build. Being
     * static, it stays set until the next assignment.
     */
    static Irrigation open(String farm) {
        FarmDetails.farmId = farm;
        return Robolectric.buildActivity(Irrigation.class).setup().get();
    }

    @Test
    public void daysAndTimeAdvice() throws Exception {
        TestSupport.server().putRecord("irrigation", "ir1",
                "{\"frequency_indays \":\"4 days\",\"Comment \":\"Morning is best\",\"irrigation_time \":\"45 minutes\"}");
        Irrigation irr = open("ir1");
        ((Spinner) irr.findViewById(R.id.spinner_irr_type)).setSelection(1);
        // Running the main looper lets the spinner's selection listener act before the save click.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        irr.saveButton.performClick();
        TestSupport.idleUntil(() -> irr.resultCard.getVisibility() == View.VISIBLE);
        // Days mode shows "Irrigate Every" with the frequency, then a blank line and the comment.
        assertEquals("Irrigate Every 4 days\n\nMorning is best", irr.resultText.getText().toString());

        ((Switch) irr.findViewById(R.id.switchMode)).setChecked(true);
        assertEquals(irr.getString(R.string.geirrigationtime), irr.saveButton.getText().toString());
        irr.saveButton.performClick();
        TestSupport.idleUntil(() -> irr.resultCard.getVisibility() == View.VISIBLE);
        assertEquals("Irrigate Every 45 minutes", irr.resultText.getText().toString());
    }

    @Test
    public void noIrrigationRequiredAndErrors() throws Exception {
        TestSupport.server().putRecord("irrigation", "ir2", "{\"frequency_indays \":\"No Irrigation required\"}");
        Irrigation irr = open("ir2");
        irr.saveButton.performClick();
        TestSupport.idleUntil(() -> irr.resultCard.getVisibility() == View.VISIBLE);
        // "No Irrigation required" is shown as is, without the "Irrigate Every" prefix.
        assertEquals("No Irrigation required", irr.resultText.getText().toString());

        // With no frequency field, the result is the data-under-process dialog, not a result card.
        TestSupport.server().putRecord("irrigation", "ir3", "{\"Comment \":\"no frequency\"}");
        Irrigation bad = open("ir3");
        bad.saveButton.performClick();
        String underProcess = bad.getString(R.string.dataunderprocess);
        TestSupport.idleUntil(() -> underProcess.equals(ViewSatdataTest.dialogTitle()));
    }

    @Test
    public void farmDetailsIrrigationSectionAndIrrigationNewFromTheCropInformation() throws Exception {
        String id = FarmDetailsTest.newFarm("farm");
        FarmDetailsTest.pay(id, "farm");
        // Both %s slots are filled per date: Surface gross irrigation and Drip frequency. The
        // earlier entry gets 40 and 2, the later 45 and 3.
        String advice = "{\"Surface\":{\"Gross_Irrig\":\"%s\",\"Irrig_freq\":\"5\"},\"Sprinkler\":{\"Gross_Irrig\":\"30\",\"Irrig_freq\":\"4\"},"
                + "\"Drip\":{\"Gross_Irrig\":\"20\",\"Irrig_freq\":\"%s\"}}";
        // crop_stage names the later date, so FarmDetails shows that entry's Surface value of 45.
        TestSupport.server().putRecord("cropinfo", id, "{\"crop_type\":\"Tomato\",\"crop_stage\":\"21/01/2024\",\"variety\":\"\","
                + "\"14/01/2024\":" + String.format(advice, "40", "2") + ",\"21/01/2024\":" + String.format(advice, "45", "3") + "}");
        com.norlelio.renletia.addFarms.AddGardenTerraceTest.store("k", id, "Plot");
        FarmDetails fd = FarmDetailsTest.open(id, "farm", "Tomato", "20", 1.0);
        // One crop item per dated entry, two in all.
        TestSupport.idleUntil(() -> FarmDetails.cropItemList.size() == 2);
        assertEquals("20", fd.dbHelper.getDaysSinceSowing(id));
        fd.findViewById(R.id.cardIrrigationec).performClick();
        assertEquals("Date: 21/01/2024", ((TextView) fd.findViewById(R.id.IrrigationDate)).getText().toString());
        assertEquals("45", ((TextView) fd.findViewById(R.id.SurGI)).getText().toString());

        IrrigationNew screen = Robolectric.buildActivity(IrrigationNew.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.irrigationRecycler);
        // IrrigationNew lists both entries with the earlier date first, so row 0 shows Drip
        // frequency 2.
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Date: 14/01/2024", ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.DripIF)).getText().toString());
    }
}
