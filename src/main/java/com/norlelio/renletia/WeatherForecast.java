/*
 * Shows a farm's weather forecast: a header for today, a list of forecast days and a chart of
 * daily maximum and minimum temperatures. onCreate binds the views and hides the bottom sheet.
 * When a "farmid" extra is present, it also shows a blocking loading dialog and sends a GET
 * request for the farm's day-part weather, handled by ResponseListener. loadWeatherData works from
 * forecastDays, so that list must be filled before it runs. It starts the locality lookup for the
 * farm, fills the header from today's entry, binds the list adapter and then calls setupChart.
 * Numeric forecast fields are kept as strings and parsed where they are shown.
 */
package com.norlelio.renletia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.WeatherForecastAdapter;

import app.ui.RequestRetryHelper;

import app.ui.support.AppContext;

import app.util.ActivityTracker;

import app.prefs.SessionStore;

import app.stats.VegetationChartLoader;

import app.handlers.DialogClickListener;

import app.farm.FarmImagesListener;

import app.renletia.handlers.ResponseListener;

import ga.FarmDatabaseHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.model.WeatherEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class WeatherForecast extends AppContext {
    /**
     * Static, so it holds whichever chart the latest onCreate bound; setupChart draws into it.
     */
    public static LineChart lineChart;
    public BottomSheetBehavior bottomSheetBehavior;

    public ListView forecastList;
    public TextView farmNameView, temperatureView, dateView, narrativeView, humidityView, windSpeedView,
            tempMinMaxView, weatherTextView, cloudCoverView;

    public ImageView weatherIconView, windDirectionView, backButton;

    public Button rainfallButton;
    public JSONObject weatherJson;
    /**
     * One entry per forecast day, each with a timestamp in seconds; it starts empty in onCreate.
     */
    public ArrayList<WeatherEntry> forecastDays;


    public androidx.appcompat.app.AlertDialog loadingDialog;
    /**
     * Set to true in loadWeatherData just before the matching entry is shown, which makes
     * showForecastDay add the today label; nothing here sets it back to false.
     */
    public boolean hasTodayEntry = false;

    /**
     * farmId stays empty without a "farmid" extra, and loadFarmLocation looks the farm up by it.
     * origin holds the value of the "saved" extra.
     */
    public String farmId = "", origin = "";

    /**
     * Any open dialog is dismissed before a new one is built, so repeated calls with true leave a
     * single dialog. Because it is not cancelable, the back key does not close it;
     * showLoading(false) does.
     */
    public void showLoading(boolean shouldShow) {
        if (shouldShow) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,
                    R.style.my_dialog);
            View view = getLayoutInflater().inflate(R.layout.dailog_show_loading, null);

            builder.setView(view);
            loadingDialog = builder.create();
            // A transparent window background leaves only the inflated loading view visible.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * Rebuilds the chart from forecastDays. Each day's timestamp becomes a dd/MM label, and each
     * point uses the day's list index as its x value, which DateAxisFormatter turns back into that
     * label. For example, the third day is plotted at x = 2 and labelled date.get(2).
     */
    public void setupChart() {
        lineChart.clear();

        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);

        Description desc = new Description();
        desc.setText("");
        lineChart.setDescription(desc);


        List lineDataSets = new ArrayList<>();

        ArrayList<String> date = new ArrayList<>();


        for (int i = 0; i < forecastDays.size(); i++) {

            long dt = forecastDays.get(i).timestamp;
            SimpleDateFormat fmtDayDate = new SimpleDateFormat("dd/MM", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            // Timestamps are in seconds; multiplying the long by 1000 gives milliseconds without
            // overflow.
            cal.setTimeInMillis(dt * 1000);

            String targetDay = fmtDayDate.format(cal.getTime());


            date.add(targetDay);

        }

        System.out.println("date: " + date.size());


        DateAxisFormatter xAxisValueFormatter = new DateAxisFormatter(date);
        lineChart.getXAxis().setValueFormatter(xAxisValueFormatter);


        ArrayList<Entry> valmax = new ArrayList<>();
        LineData dataSets;
        dataSets = new LineData();
        // A day whose tempMax does not parse gets no max point. The other points keep x = i, so
        // they still line up with their date labels.
        for (int i = 0; i < forecastDays.size(); i++) {

            float val = 0;
            Entry maxVal = null;
            try {
                val = Float.parseFloat(forecastDays.get(i).tempMax);
                maxVal = new Entry(i, val);
                valmax.add(maxVal);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        System.out.println("valmax: " + valmax.size());

        LineDataSet maxDataSet = new LineDataSet(valmax, "Max");

        maxDataSet.setLineWidth(5f);
        maxDataSet.setColor(Color.parseColor("#DD4530"));

        dataSets.addDataSet(maxDataSet);


        // Only the max line is smoothed; the min line keeps the default mode.
        maxDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);


        ArrayList<Entry> valmin = new ArrayList<>();
        // Unlike the max loop, a tempMin that does not parse throws out of setupChart to
        // loadWeatherData. Its catch-all stops there, so no new data is set after the earlier
        // clear.
        for (int i = 0; i < forecastDays.size(); i++) {
            float val = 0;
            val = Float.parseFloat(forecastDays.get(i).tempMin);
            Entry minVal = null;
            minVal = new Entry(i, val);
            valmin.add(minVal);
        }
        System.out.println("valmin: " + valmin.size());

        LineDataSet minDataSet = new LineDataSet(valmin, "Min");
        minDataSet.setColor(Color.parseColor("#0A984A"));
        minDataSet.setLineWidth(5f);


        dataSets.addDataSet(minDataSet);


        lineChart.getXAxis().setAvoidFirstLastClipping(true);


        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);


        // Asks the x axis for seven labels.
        lineChart.getXAxis().setLabelCount(7);


        // Only horizontal zoom is allowed.
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);
        lineChart.setData(dataSets);

        lineChart.invalidate();

        lineChart.notifyDataSetChanged();


    }

    /**
     * Compares each day's dd/MM/yyyy date, in the default time zone, with today's date and shows
     * every match in the header, so when two entries fall on today the later one is shown. The
     * list adapter is set only when there are days; otherwise a toast says so. The chart is set up
     * either way, and any exception ends the method silently.
     */
    public void loadWeatherData() {

        try {

            // Runs first and catches its own exceptions, so a bad stored location does not stop
            // the weather display.
            loadFarmLocation();
            Date todayDate = Calendar.getInstance().getTime();
            SimpleDateFormat fmtDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String todayString = fmtDate.format(todayDate);

            System.out.println("--" + todayString);
            for (int i = 0; i < forecastDays.size(); i++) {
                long dt = forecastDays.get(i).timestamp;
                SimpleDateFormat fmtDayDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dt * 1000);
                String dateString = fmtDayDate.format(cal.getTime());
                System.out.println("--" + dateString);
                if (dateString.equals(todayString)) {
                    hasTodayEntry = true;
                    // A bad number in today's entry is caught here, so the loop goes on. Header
                    // fields set before the failing parse keep their new text.
                    try {

                        System.out.println("-Current date - " + todayString);

                        showForecastDay(i, dateString);


                    } catch (NumberFormatException nfe) {
                        System.out.println("error: " + i + " dt: " + dateString);

                        System.out.println("-NumberFormatException- " + nfe);
                    }
                }
            }

            if (forecastDays.size() > 0) {
                WeatherForecastAdapter weatherListAdapter = new WeatherForecastAdapter(this, forecastDays);
                forecastList.setAdapter(weatherListAdapter);
            } else {
                Toast.makeText(this, "No Weather Data Available", Toast.LENGTH_SHORT).show();
            }
            setupChart();
        } catch (Exception ignored) {}
    }

    /**
     * Fills the header from one day. Numbers are truncated, not rounded: a tempMax of "27.8" shows
     * as 27, and a wind direction of "247.5" rotates the arrow 247 degrees. Precipitation 10 with
     * code 0 gives sunny, precipitation 30 with code 1 gives cloudy, and any code above 1 gives
     * rainy whatever the precipitation. Other cases, such as code 0 with precipitation 25 or code
     * 1 with precipitation 20, return and keep the previous icon and text.
     */
    @SuppressLint("SetTextI18n")
    public void showForecastDay(int index, String date) {

        farmNameView.setSelected(true);


        int temp = (int) Float.parseFloat(forecastDays.get(index).tempMax);
        temperatureView.setText(temp + "");
        System.out.println("temp1111:" + forecastDays.get(index).tempMax);

        if (hasTodayEntry)
            dateView.setText(date + " | " + getString(R.string.today));
        else
            dateView.setText(date);

        // An empty narrative leaves the view's previous text in place.
        if (!forecastDays.get(index).narrative.equals(""))
            narrativeView.setText(forecastDays.get(index).narrative);


        humidityView.setText((int) Float.parseFloat(forecastDays.get(index).humidity) + "%");
        windSpeedView.setText((int) Float.parseFloat(forecastDays.get(index).windSpeed) + "m/s");
        // Shown as min°-max°C: for example, "18.4" and "27.8" become "18°-27°C".
        tempMinMaxView.setText((int) Float.parseFloat(forecastDays.get(index).tempMin) + "°" + "-" + (int) Float.parseFloat(forecastDays.get(index).tempMax) + "°C");
        cloudCoverView.setText(forecastDays.get(index).cloudCover + "%");
        windDirectionView.setRotation(Integer.parseInt((int) Float.parseFloat(forecastDays.get(index).windDirection) + ""));
        System.out.println("hf weather:" + forecastDays.get(index).weatherCode);

        int precip = (int) Float.parseFloat(forecastDays.get(index).precipChance);
        float wxe = Float.parseFloat(forecastDays.get(index).weatherCode);
        float cc = Float.parseFloat(forecastDays.get(index).cloudCover);

        // the icon is picked from the weather code and the precipitation value
        if (precip < 20 && wxe == 0) {
            weatherIconView.setImageResource(R.drawable.weather_sun);
            weatherTextView.setText(getResources().getString(R.string.sunny));
        } else if (wxe == 1 && (precip > 20 && precip < 40)) {
            weatherIconView.setImageResource(R.drawable.weather_cloudy);
            weatherTextView.setText(getResources().getString(R.string.cloudy));
        } else {

            if ((wxe > 1 && precip > 40) || (wxe > 1)) {
                weatherIconView.setImageResource(R.drawable.weather_rainy);
                weatherTextView.setText(getResources().getString(R.string.rainy));
            } else {
                return;
            }
        }

    }

    /**
     * While the bottom sheet is in any state other than 4, back moves it to state 4 and the screen
     * stays open. Only when it is already in state 4 does back close the screen, first opening the
     * navigation drawer screen if origin equals "saved". The screen then slides out.
     */
    @Override
    public void onBackPressed() {

            if (bottomSheetBehavior.getState() != 4) {
                bottomSheetBehavior.setState(4);
            } else {
                if (origin.equals("saved")) {
                    Intent appIntent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(appIntent);
                }

                finish();
                overridePendingTransition(0, R.anim.slide_out);
            }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityTracker.track(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_forecast);
        forecastList = findViewById(R.id.listView);
        rainfallButton = findViewById(R.id.rainfallbtn);
        farmNameView = findViewById(R.id.farmname);
        temperatureView = findViewById(R.id.temperature);
        dateView = findViewById(R.id.date);
        narrativeView = findViewById(R.id.narrative);
        weatherTextView = findViewById(R.id.weathertxt);
        humidityView = findViewById(R.id.humidity);
        windSpeedView = findViewById(R.id.windspeed);
        tempMinMaxView = findViewById(R.id.tempminmax);
        windDirectionView = findViewById(R.id.winddirection);
        TextView windDirTextView = findViewById(R.id.winddirectiontext);
        weatherIconView = findViewById(R.id.weatherImg);
        cloudCoverView = findViewById(R.id.cloudCover);
        backButton = findViewById(R.id.backimg);
        BarChart agroChart = findViewById(R.id.barchart);
        ProgressBar agroLoading = findViewById(R.id.chartloading);
        lineChart = findViewById(R.id.mChart2);

        SessionStore.getApiKey(this);


        LinearLayout llBottom = findViewById(R.id.design_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(llBottom);
        VegetationChartLoader chartLoader = new VegetationChartLoader();

        // The sheet starts with zero peek height, in state 5.
        bottomSheetBehavior.setPeekHeight( 0);
        bottomSheetBehavior.setState(5);


        backButton.setOnClickListener(new DialogClickListener(1, this));

        // Created before the request is queued, so the list exists whenever its response is
        // handled.
        forecastDays = new ArrayList<>();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("saved")) {
                // origin takes the extra's string value, so onBackPressed reroutes only when that
                // value is "saved", not merely when the key exists.
                origin = b.getString("saved");
            }
            if (b.containsKey("farmid")) {
                farmId = b.getString("farmid");


                // The dialog cannot be cancelled, so it stays up until showLoading(false) is
                // called.
                showLoading(true);


                RequestQueue weatherQueue = Volley.newRequestQueue(this);

                String baseUrl = getString(R.string.baseUrl);
                String weatherUrl = baseUrl + "weather/data/daypart?key=" + SessionStore.getApiKey(this) + "&farm_id=" + farmId;
                // the key is left out of the log
                System.out.println(baseUrl + "weather/data/daypart?farm_id=" + farmId);


                // ResponseListener receives this activity, the farm id and 0; FarmImagesListener
                // receives request errors.
                StringRequest request = new StringRequest(Request.Method.GET, weatherUrl, new ResponseListener(this, farmId, 0),
                        new FarmImagesListener(this));

                RequestRetryHelper.applyRetryPolicy(1.0f, 25000, 1, request);
                weatherQueue.add(request);
                // The rainfall button is hidden whenever a farm id is supplied.
                rainfallButton.setVisibility(View.GONE);
            }

        }
        System.out.println("farm id bundle: " + farmId);


    }

    /**
     * Reads the farm's stored boundary and name from the local database by farmID, parses the
     * boundary into points and starts LocationLookupThread with them. Any failure, such as no row
     * for the farm, is printed and no lookup starts.
     */
    public void loadFarmLocation() {
        try {
            ArrayList<LatLng> cood = new ArrayList<>();
            ArrayList<String> coordsList;
            ArrayList<String> farmList;

            FarmDatabaseHelper farmDatabaseHelper = new FarmDatabaseHelper(this);
            coordsList = farmDatabaseHelper.queryColumnValues("coordinates", farmId, "farmID");
            farmList = farmDatabaseHelper.queryColumnValues("farmName", farmId, "farmID");
            String coords = coordsList.get(0);

            // stored as "[lat,lng,lat,lng,...]"
            coords = coords.replace("[", "");
            coords = coords.replace("]", "");

            String[] sCoordList = coords.split(",");

            // Numbers are read in pairs, so "12.5,77.1,12.6,77.2" gives two points, (12.5, 77.1)
            // and (12.6, 77.2). An odd count fails at i + 1 and falls to the catch below. Spaces
            // after commas still parse, because Double.parseDouble trims whitespace.
            for (int i = 0; i < sCoordList.length; i += 2) {
                LatLng latLng = new LatLng(Double.parseDouble(sCoordList[i]), Double.parseDouble(sCoordList[i + 1]));
                cood.add(latLng);
            }

            System.out.println("place cood: " + cood.get(0).latitude + " " + cood.get(0).longitude);
            // The lookup thread reads only the first point and the first farm name.
            new LocationLookupThread(this, cood, farmList).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
