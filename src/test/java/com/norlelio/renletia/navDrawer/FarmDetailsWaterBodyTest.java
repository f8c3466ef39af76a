/*
 * Exercises FarmDetails for a water body of category tank, reusing FarmDetailsTest's helpers. The
 * satellite rows carry ndci and ndti indices, and a watertank record supplies dated water areas.
 * The tests cover paid charts and pickers, an unpaid water body, a paid one with no images, and
 * GraphWaterBody, which is pointed at its farm through FarmDetails' static farmId.
 */
package com.norlelio.renletia.navDrawer;

import static com.norlelio.renletia.navDrawer.FarmDetailsTest.T1;
import static com.norlelio.renletia.navDrawer.FarmDetailsTest.T2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.data.GraphWaterBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** A water body (category tank) in FarmDetails, and the water-body time-series screen. */
@RunWith(RobolectricTestRunner.class)
public class FarmDetailsWaterBodyTest {

    /**
     * Two water-area records dated T1 and T2, with the areas given as strings.
     */
    static final String AREAS = "[{\"Date\":\"" + T1 + "\",\"WaterArea\":\"1520.4\"},{\"Date\":\"" + T2 + "\",\"WaterArea\":\"1490.6\"}]";

    @Test
    public void waterBodyChartsPickersAndWaterArea() throws Exception {
        String id = FarmDetailsTest.newFarm("tank");
        FarmDetailsTest.pay(id, "tank");
        FarmDetailsTest.putSatellite(id, "ndci", "ndti");
        TestSupport.server().putRecord("watertank", id, AREAS);
        FarmDetails fd = FarmDetailsTest.open(id, "tank", "", "", 3.0);
        TestSupport.idleUntil(() -> fd.ndtiPngData != null && fd.ndtiPngData.size() == 2);
        // A tank shows the water-tank section and hides the soil-health section.
        assertEquals(View.VISIBLE, fd.findViewById(R.id.waterTankLL).getVisibility());
        assertEquals(View.GONE, fd.findViewById(R.id.mainSoilHealthLL).getVisibility());

        fd.findViewById(R.id.cardNDCIec).performClick();
        TestSupport.idleUntil(() -> fd.ndciChart.getData() != null);
        // Index 1 is the T2 mean 0.4 written by putSatellite.
        assertEquals(0.4f, fd.ndciChart.getData().getDataSets().get(0).getEntryForIndex(1).getY(), 1e-6);
        TestSupport.idleUntil(() -> fd.ndciImage.getDrawable() != null);
        fd.findViewById(R.id.NDCICalendar).performClick();
        ShadowLooper.idleMainLooper();
        // One day after T1 has no satellite row, so selecting it must clear the image.
        Calendar noRecord = Calendar.getInstance();
        noRecord.setTimeInMillis(T1 + FarmDetailsTest.DAY);
        fd.ndciPicker.onDayOfMonthSelected(noRecord.get(Calendar.YEAR), noRecord.get(Calendar.MONTH), noRecord.get(Calendar.DAY_OF_MONTH));
        fd.ndciPicker.notifyOnDateListener();
        // The sleep lets the background image load finish before the looper runs its result.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(fd.ndciImage.getDrawable()); // the latest image is not left under a date without one

        fd.findViewById(R.id.cardNDTIec).performClick();
        TestSupport.idleUntil(() -> fd.ndtiChart.getData() != null);
        assertEquals(2, fd.ndtiChart.getData().getDataSets().get(0).getEntryCount());
        fd.findViewById(R.id.NDTICalendar).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, fd.ndtiPicker.getHighlightedDays().length);

        fd.findViewById(R.id.cardWaterTankec).performClick();
        TestSupport.idleUntil(() -> fd.tankLineChart.getData() != null);
        // The tank chart's second entry keeps the fraction of 1490.6.
        assertEquals(1490.6f, fd.tankLineChart.getData().getDataSets().get(0).getEntryForIndex(1).getY(), 1e-3);
        assertEquals(View.VISIBLE, fd.waterGraphLayout.getVisibility());
    }

    @Test
    public void unpaidWaterBodyAndEmptySeries() throws Exception {
        String id = FarmDetailsTest.newFarm("tank");
        FarmDetails fd = FarmDetailsTest.open(id, "tank", "", "", 3.0);
        // Unpaid, the image lists still get created. Once they exist, both no-data labels show,
        // and the water-tank card opens the locked dialog instead of charting.
        TestSupport.idleUntil(() -> fd.ndciPngData != null);
        assertEquals(View.VISIBLE, fd.findViewById(R.id.noDataNDCI).getVisibility());
        assertEquals(View.VISIBLE, fd.findViewById(R.id.noDataNDTI).getVisibility());
        fd.findViewById(R.id.cardWaterTankec).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(fd.tankLineChart.getData() == null);
    }

    @Test
    public void paidWaterBodyWithoutImagesShowsNoSpinner() throws Exception {
        String id = FarmDetailsTest.newFarm("tank");
        FarmDetailsTest.pay(id, "tank");
        FarmDetails fd = FarmDetailsTest.open(id, "tank", "", "", 3.0);
        // Paid but with no satellite record, opening either card shows no-data and leaves its
        // progress spinner hidden.
        TestSupport.idleUntil(() -> fd.ndtiPngData != null);
        fd.findViewById(R.id.cardNDTIec).performClick();
        assertEquals(View.VISIBLE, fd.findViewById(R.id.noDataNDTI).getVisibility());
        assertEquals(View.GONE, fd.ndtiProgressBar.getVisibility());
        fd.findViewById(R.id.cardNDCIec).performClick();
        assertEquals(View.GONE, fd.ndciProgressBar.getVisibility());
    }

    @Test
    public void graphWaterBodyShowsTheFarmsWaterArea() throws Exception {
        String id = FarmDetailsTest.newFarm("tank");
        TestSupport.server().putRecord("watertank", id, AREAS);
        // GraphWaterBody is launched without extras, so the farm is named through the static
        // FarmDetails.farmId.
        FarmDetails.farmId = id;
        GraphWaterBody screen = Robolectric.buildActivity(GraphWaterBody.class).setup().get();
        LineChart chart = screen.findViewById(R.id.tankLineChart);
        TestSupport.idleUntil(() -> chart.getData() != null);
        LineData data = chart.getData();
        assertEquals(2, data.getDataSets().get(0).getEntryCount());
        // The first area, 1520.4, is plotted as exactly 1520 on this screen, while FarmDetails'
        // tank chart kept the fraction of 1490.6.
        assertEquals(1520f, data.getDataSets().get(0).getEntryForIndex(0).getY(), 0);
    }
}
