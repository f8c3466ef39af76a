/*
 * Drives the weather forecast screen under Robolectric against records the test server returns for
 * a farm id. day builds one JSON day with fixed cloud, humidity, rain and wind values, and open
 * starts the activity with the farm id as its farmid extra. Each data test stores a record first,
 * opens the screen, then waits until the list adapter exists before reading views, because the
 * forecast arrives after setup. The tests cover the header and list, the label of a recycled row,
 * back handling of the bottom sheet, and the error dialog for an unparseable record.
 */
package com.norlelio.renletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeatherForecastTest {

    /**
     * Builds one forecast day as a JSON object; secs is validTimeUtc in epoch seconds, temps is
     * spliced in raw so it must already be JSON array text such as "[21.4, 30.8]", and narrative
     * is not escaped, so it must hold no quote.
     */
    static String day(long secs, String temps, String narrative) {
        return "{\"validTimeUtc\":" + secs + ",\"cloudCover\":\"40\",\"narrative\":\"" + narrative + "\",\"precipChance\":\"10\","
                + "\"precipType\":\"rain\",\"qpf\":\"0.25\",\"relativeHumidity\":\"71\",\"sunriseTimeLocal\":\"06:10\","
                + "\"temperature\":\"" + temps + "\",\"thunderCategory\":\"0\",\"windDirection\":\"90\",\"windSpeed\":\"3.4\"}";
    }

    static ActivityController<WeatherForecast> open(String farm) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherForecast.class).putExtra("farmid", farm);
        // setup() runs create, start, resume and visible, so the screen has already asked for its
        // data when this returns.
        return Robolectric.buildActivity(WeatherForecast.class, intent).setup();
    }

    @Test
    public void todaysHeaderDayListAndChart() throws Exception {
        // Seconds, because validTimeUtc is read in seconds; the second day is one day later by
        // adding 86400.
        long now = System.currentTimeMillis() / 1000;
        TestSupport.server().putRecord("weather", "w1", "[" + day(now, "[21.4, 30.8]", "Sunny spells") + ","
                + day(now + 86400, "[20.1, 29.2]", "Showers") + "]");
        WeatherForecast w = open("w1").get();
        TestSupport.idleUntil(() -> w.forecastList.getAdapter() != null);
        assertEquals(2, w.forecastList.getAdapter().getCount());
        // The header truncates rather than rounds: 30.8 shows as 30, a wind of 3.4 as 3m/s, and
        // the pair 21.4 and 30.8 as 21°-30°C.
        assertEquals("30", w.temperatureView.getText().toString());
        assertEquals("Sunny spells", w.narrativeView.getText().toString());
        assertEquals("71%", w.humidityView.getText().toString());
        assertEquals("3m/s", w.windSpeedView.getText().toString());
        assertEquals("21°-30°C", w.tempMinMaxView.getText().toString());
        assertEquals("40%", w.cloudCoverView.getText().toString());
        // The wind arrow is rotated by the windDirection degrees, here 90.
        assertEquals(90f, w.windDirectionView.getRotation(), 0f);
        assertEquals(w.getString(R.string.sunny), w.weatherTextView.getText().toString());
        // lineChart is static, so this reads the chart of whichever screen set it last.
        assertNotNull(WeatherForecast.lineChart.getData());
    }

    @Test
    public void lightRainRowRecycledFromARainyDayShowsItsOwnWeather() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Only the first day's qpf is raised from 0.25 to 6, by text replacement, making it the
        // rainy row; the replaced text must match day's output exactly or nothing changes.
        TestSupport.server().putRecord("weather", "w2", "[" + day(now, "[21.4, 30.8]", "Rain").replace("\"qpf\":\"0.25\"", "\"qpf\":\"6\"")
                + "," + day(now + 86400, "[20.1, 29.2]", "Light showers") + "]");
        WeatherForecast w = open("w2").get();
        TestSupport.idleUntil(() -> w.forecastList.getAdapter() != null);
        android.widget.Adapter adapter = w.forecastList.getAdapter();
        // A null convert view forces a freshly inflated row for position 0, which is then passed
        // back as the recycled view for position 1.
        android.view.View row = adapter.getView(0, null, w.forecastList);
        assertEquals(w.getString(R.string.rainy), ((android.widget.TextView) row.findViewById(R.id.weathertxt)).getText().toString());
        // 0.25 of rain, 40% cloud: not rainy, and the recycled row must not keep the rainy label
        row = adapter.getView(1, row, w.forecastList);
        assertEquals(w.getString(R.string.cloudy), ((android.widget.TextView) row.findViewById(R.id.weathertxt)).getText().toString());
    }

    @Test
    public void backClosesTheBottomSheetFirst() throws Exception {
        // A farm id with no stored record, since back handling needs no forecast data.
        ActivityController<WeatherForecast> c = open("w-none");
        c.get().bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The first back press only collapses the expanded sheet; the second one finishes the
        // activity.
        c.get().backButton.performClick();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, c.get().bottomSheetBehavior.getState());
        c.get().backButton.performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void serverErrorShowsErrorDialog() throws Exception {
        TestSupport.server().putRecord("weather", "w-bad", "{broken");
        open("w-bad");
        // The test passes once a dialog title is present, which the unparseable "{broken" record
        // must cause.
        TestSupport.idleUntil(() -> ViewSatdataTest.dialogTitle() != null);
    }
}
