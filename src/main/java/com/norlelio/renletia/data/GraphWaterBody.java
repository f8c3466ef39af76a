package com.norlelio.renletia.data;

import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.norlelio.renletia.DateAxisFormatter;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import java.util.ArrayList;

import app.ui.support.AppContext;

public class GraphWaterBody extends AppContext {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_water_body);
        setTitle("Timeseries");
        LineChart tankLineChart = findViewById(R.id.tankLineChart);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<String> labelList = new ArrayList<>();

        ArrayList<Integer> valList = new ArrayList<>();


        // Holds the category stored by NewhomeFragment.showWalkDrawDialog; it is an empty string
        // until that dialog has run in this process.
        String passedField = NewhomeFragment.selectedCategory;
        // One point per label: the labels name the x positions, the values are the series of the
        // chosen category.
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < valList.size(); i++) {
            entries.add(new Entry(i, valList.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, passedField);
        tankLineChart.getXAxis().setValueFormatter(new DateAxisFormatter(labelList));
        LineData lineData = new LineData();
        lineData.addDataSet(dataSet);
        tankLineChart.setData(lineData);
        tankLineChart.invalidate();
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar up arrow both just close this screen.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
