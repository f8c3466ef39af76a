/*
 * Fetches the water-body time series for the farm last opened in FarmDetails and plots it as a
 * line chart. The request is asynchronous: its success callback parses each reading into two lists
 * that share an index, one of date labels and one of rounded values. It then builds chart entries
 * whose x is that index, and DateAxisFormatter turns each index back into its label. The data set
 * is named after NewhomeFragment.selectedCategory.
 */
package com.norlelio.renletia.data;

import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.norlelio.renletia.DateAxisFormatter;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.navDrawer.FarmDetails;

import org.json.JSONArray;

import app.prefs.SessionStore;

import app.ui.support.AppContext;

public class GraphWaterBody extends AppContext {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_water_body);
        setTitle("Timeseries");
        // Captured by the response lambda below, which fills and redraws the chart after the
        // layout is shown.
        LineChart tankLineChart = findViewById(R.id.tankLineChart);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Filled in step with valList, so labelList.get(i) is the date of the value at chart x =
        // i.
        ArrayList<String> labelList = new ArrayList<>();

        ArrayList<Integer> valList = new ArrayList<>();


        // Static field written by NewhomeFragment.showWalkDrawDialog; it stays "" until that
        // dialog has been opened, and is used only as the data set label.
        String passedField = NewhomeFragment.selectedCategory;
        // The water-body time series of the farm last opened (FarmDetails.farmId), from the same
        // endpoint as FarmDetails' time-series card: [{Date (epoch ms), WaterArea}]. One point per
        // reading, labelled dd-MM-yy.
        String url = getString(R.string.baseUrl) + "water_tank/time_series/data?key=" + SessionStore.getApiKey(this)
                + "&farmid=" + FarmDetails.farmId;
        // Each opening of this screen creates its own request queue.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONArray readings = new JSONArray(response);
                for (int i = 0; i < readings.length(); i++) {
                    labelList.add(new SimpleDateFormat("dd-MM-yy", Locale.getDefault())
                            .format(new Date(readings.getJSONObject(i).getLong("Date"))));
                    // WaterArea arrives as text and is rounded to a whole number, e.g. "12.6"
                    // becomes 13 and "12.4" becomes 12.
                    valList.add(Math.round(Float.parseFloat(readings.getJSONObject(i).getString("WaterArea"))));
                }
            } catch (Exception e) {
                // A failed reading ends the loop, but the chart is still built below from the
                // readings parsed before it.
                e.printStackTrace();
            }
            ArrayList<Entry> entries = new ArrayList<>();
            for (int i = 0; i < valList.size(); i++) {
                // x is the list position, not the timestamp, so readings are evenly spaced however
                // far apart their dates are.
                entries.add(new Entry(i, valList.get(i)));
            }
            LineDataSet dataSet = new LineDataSet(entries, passedField);
            tankLineChart.getXAxis().setValueFormatter(new DateAxisFormatter(labelList));
            LineData lineData = new LineData();
            lineData.addDataSet(dataSet);
            tankLineChart.setData(lineData);
            tankLineChart.invalidate();
        }, error -> tankLineChart.invalidate()));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routing the toolbar up arrow through onBackPressed makes it close the screen the same
        // way the back button does.
        onBackPressed();
        return true;
    }
}
