package com.norlelio.renletia.data;

import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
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

        if (getSupportActionBar() != null) getSupportActionBar().m(true);

        ArrayList<String> labelList = new ArrayList<>();

        ArrayList<Integer> valList = new ArrayList<>();


        // Holds the category stored by NewhomeFragment.showWalkDrawDialog; it is an empty string
        // until that dialog has run in this process.
        String passedField = NewhomeFragment.selectedCategory;
        throw new NullPointerException();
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
