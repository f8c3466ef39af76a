/*
 * Tests ViewSatdata, which loads a farm's satellite entries, makes one tab per index that has an
 * image, shows the newest entry's date and charts the mean per date for the chosen index. Tests
 * check the tabs, the date picker, the chart, replies that arrive late from an earlier tab,
 * offline use of cached data, the under-process dialog for empty or failing data, and back from a
 * notification. lineChart and rawPngData are static on ViewSatdata, so their state outlives each
 * activity and a test reads the chart of the latest screen.
 */
package com.norlelio.renletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ViewSatdataTest {

    static final long DAY1 = 1704067200000L, DAY2 = 1705190400000L; // 1 Jan and 14 Jan 2024 (UTC)

    /** A farm with SM and NDVI images on two dates, and the zonal means the chart reads. */
    static String putSatellite(String farm) throws Exception {
        // Each entry's stats URL carries farm, index and date, and the zonalstats record is keyed
        // by the same date strings.
        String statsUrl = "zonal_stats?farm_id=" + farm + "&index=";
        // %d takes the entry time in milliseconds; the four %s take the farm twice for the image
        // paths and the date twice for the stats URLs.
        String entry = "{\"Date\":\"%d\",\"png\":{\"sm\":\"files/%s/sm.png\",\"ndvi\":\"files/%s/ndvi.png\"},"
                + "\"zonalStats\":{\"sm\":\"" + statsUrl + "sm&date=%s\",\"ndvi\":\"" + statsUrl + "ndvi&date=%s\"}}";
        TestSupport.server().putRecord("satellite", farm, "[" + String.format(entry, DAY1, farm, farm, "20240101", "20240101")
                + "," + String.format(entry, DAY2, farm, farm, "20240114", "20240114") + "]");
        TestSupport.server().putRecord("zonalstats", farm,
                "{\"20240101\":{\"sm\":0.31,\"ndvi\":0.52},\"20240114\":{\"sm\":0.35,\"ndvi\":0.61}}");
        return farm;
    }

    static ViewSatdata open(Intent intent) {
        return Robolectric.buildActivity(ViewSatdata.class, intent).setup().get();
    }

    static Intent intent(String farm) {
        return new Intent(RuntimeEnvironment.getApplication(), ViewSatdata.class)
                .putExtra("farmid", farm).putExtra("farmname", "North").putExtra("key", "k-" + farm);
    }

    static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing or it has no dialog_title view, so idleUntil
        // keeps waiting instead of failing.
        return d == null || !d.isShowing() || d.findViewById(R.id.dialog_title) == null ? null
                : String.valueOf(((TextView) d.findViewById(R.id.dialog_title)).getText());
    }

    static void offline() {
        // With no active network the app sees no connection.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void indexButtonsLatestImageDatesAndChart() throws Exception {
        ViewSatdata s = open(intent(putSatellite("sat1")));
        // Two tabs, one for each index with an image in the entries.
        TestSupport.idleUntil(() -> s.productButtons.size() == 2);
        assertEquals("SM", s.productButtons.get(0).getText().toString());
        // Shows the later entry's date, so the newest image comes first.
        assertEquals("14/01/2024", s.chosenDateView.getText().toString());
        // Chart data arrives only after the means are fetched, so it is awaited on its own.
        TestSupport.idleUntil(() -> ViewSatdata.lineChart.getData() != null);
        assertEquals("North | SM", s.farmNameView.getText().toString());

        s.productButtons.get(1).performClick();
        assertEquals("North | NDVI", s.farmNameView.getText().toString());
        TestSupport.idleUntil(() -> ViewSatdata.lineChart.getData() != null);
        // The sleep and a further idle let any extra replies land before counting, so a duplicate
        // fetch would show up as more records.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, s.pngLoader.records.size()); // one round of means for one tap
        // Entry 1 of the NDVI set holds the later date's mean, 0.61.
        assertEquals(0.61f, ViewSatdata.lineChart.getData().getDataSets().get(0).getEntryForIndex(1).getY(), 1e-6);

        s.calendarButton.performClick();
        TestSupport.idleUntil(() -> s.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DatePickerDialog));
        DatePickerDialog picker = (DatePickerDialog) s.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DatePickerDialog).findFirst().get();
        // Both entry dates are highlighted in the picker.
        assertEquals(2, picker.getHighlightedDays().length);
        // The month is zero-based, so 0 picks the first month; the label then shows day and month
        // without leading zeros.
        s.onDateSet(picker, 2024, 0, 1);
        assertEquals("1/1/2024", s.chosenDateView.getText().toString());

        s.infoButton.performClick();
        // Only checks that some dialog appeared.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void zeroMeanKeepsLaterPointsUnderTheirDatesAndAnotherTabDropsOldReplies() throws Exception {
        putSatellite("sat4");
        // Removes SM from the first date's means, leaving SM a single value.
        TestSupport.server().putRecord("zonalstats", "sat4",
                "{\"20240101\":{\"ndvi\":0.52},\"20240114\":{\"sm\":0.35,\"ndvi\":0.61}}");
        ViewSatdata s = open(intent("sat4"));
        TestSupport.idleUntil(() -> s.productButtons.size() == 2);
        assertEquals(View.VISIBLE, s.productButtons.get(1).getVisibility()); // the last index's tab
        TestSupport.idleUntil(() -> ViewSatdata.lineChart.getData() != null);
        // SM has no mean on 1 Jan: its 14 Jan point stays at x 1, under the 14 Jan label
        assertEquals(1f, ViewSatdata.lineChart.getData().getDataSets().get(0).getEntryForIndex(0).getX(), 0f);

        s.pngLoader.fetchData(s.getApplicationContext(), "sm", "sat4"); // replies still pending ...
        s.productButtons.get(1).performClick(); // ... when NDVI is picked
        TestSupport.idleUntil(() -> ViewSatdata.lineChart.getData() != null);
        // The longer wait gives the stale SM replies time to arrive; two records and a chart
        // labelled NDVI show they were dropped.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(2, s.pngLoader.records.size());
        assertEquals("NDVI", ViewSatdata.lineChart.getData().getDataSets().get(0).getLabel());
        // 0.52 at entry 0 is NDVI's first-date mean, still present after SM's was removed.
        assertEquals(0.52f, ViewSatdata.lineChart.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 1e-6);
    }

    @Test
    public void pickedDateShowsItsImageForEveryIndex() throws Exception {
        // Only EVI has an image; "None" for the other indexes gives them no tab.
        String entry = "{\"Date\":\"%d\",\"png\":{\"sm\":\"None\",\"ndvi\":\"None\",\"evi\":\"files/sat5/evi%s.png\"},"
                + "\"zonalStats\":{\"sm\":\"None\",\"ndvi\":\"None\",\"evi\":\"None\"}}";
        TestSupport.server().putRecord("satellite", "sat5", "[" + String.format(entry, DAY1, "0101") + ","
                + String.format(entry, DAY2, "0114") + "]");
        // indiceType selects the EVI tab at start.
        ViewSatdata s = open(intent("sat5").putExtra("indiceType", "evi"));
        TestSupport.idleUntil(() -> s.productButtons.size() == 1);
        assertEquals(View.VISIBLE, s.productButtons.get(0).getVisibility()); // the only tab
        assertEquals("North | EVI", s.farmNameView.getText().toString());
        java.util.List<String> log = TestSupport.server().log;
        // The picker argument is null because onDateSet is called directly; the test then waits
        // for the first date's EVI image to be requested.
        s.onDateSet(null, 2024, 0, 1);
        // Copies the log before streaming, because the server thread may append to it while it is
        // read.
        TestSupport.idleUntil(() -> new ArrayList<>(log).stream().anyMatch(l -> l.contains("/files/sat5/evi0101.png")));
    }

    @Test
    public void cachedAnswerOfflineAndNoConnectionWithoutIt() throws Exception {
        ViewSatdata online = open(intent(putSatellite("sat2")));
        TestSupport.idleUntil(() -> online.productButtons.size() == 2);
        offline();
        // With no network and rawPngData emptied, the second screen is still expected to rebuild
        // both tabs and the date from what the first screen cached.
        ViewSatdata.rawPngData.clear();
        ViewSatdata cached = open(intent("sat2"));
        assertEquals(2, cached.productButtons.size());
        assertEquals("14/01/2024", cached.chosenDateView.getText().toString());

        // A farm that was never fetched has nothing cached, so offline it gets the no-connection
        // dialog.
        open(intent("sat-never-loaded"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nointernetconn), dialogTitle());
    }

    @Test
    public void noDataAndServerErrorShowDataUnderProcess() throws Exception {
        String underProcess = RuntimeEnvironment.getApplication().getString(R.string.dataunderprocess);
        open(intent("sat-empty"));
        // No record for the farm counts as no data.
        TestSupport.idleUntil(() -> underProcess.equals(dialogTitle()));
        // An object with an exception key in place of an array of entries is treated the same way.
        TestSupport.server().putRecord("satellite", "sat-bad", "{\"exception\":\"index failed\"}");
        // Reset so dialogTitle reads the new screen's dialog, not the one left from the first.
        ShadowDialog.reset();
        open(intent("sat-bad"));
        TestSupport.idleUntil(() -> underProcess.equals(dialogTitle()));
    }

    @Test
    public void backFromNotificationGoesHome() throws Exception {
        ActivityController<ViewSatdata> c = Robolectric.buildActivity(ViewSatdata.class,
                intent(putSatellite("sat3")).putExtra("saved", "saved")).setup();
        TestSupport.idleUntil(() -> c.get().productButtons.size() == 2);
        // The sheet is collapsed before back is pressed; with saved set, back then starts
        // NavigationDrawerActivity and the screen finishes.
        c.get().bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        c.get().onBackPressed();
        assertEquals(NavigationDrawerActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }
}
