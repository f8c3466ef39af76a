/*
 * Loads one mean value per image date for a chosen product and plots the values as a line chart on
 * ViewSatdata's static chart views. fetchData resets the shared lists, cancels replies tagged
 * "stats" from an earlier load, and calls requestMean for each entry of ViewSatdata.rawPngData
 * whose image for that product is not "None". Each requestMean call that completes adds one
 * DataPoint to records and then calls drawChart. The value comes from the reply, or is a zero on
 * failure or when the stats URL is "None". drawChart does nothing until records holds as many
 * entries as the product's image list. It then sorts the records by date, builds the points and
 * date labels, and sets up the chart.
 */
package app.stats;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.model.DataPoint;
import app.ui.RequestRetryHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norlelio.renletia.R;
import com.norlelio.renletia.ViewSatdata;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VegetationChartLoader {

   /**
    * Shared by every instance and reused. It is created from the first Context passed in, so
    * cancelAll("stats") in fetchData reaches requests queued by any earlier load.
    */
   public static RequestQueue requestQueue;
   /**
    * Cleared, together with failedUrls, at the start of each fetchData.
    */
   public static final ArrayList<String> pendingUrls = new ArrayList<>();
   public static final ArrayList<String> failedUrls = new ArrayList<>();
   /**
    * Holds one DataPoint per finished requestMean. date holds a millisecond count as text, and
    * value holds the mean as text, or "0" where none was obtained. Its size is what drawChart
    * compares against the product's image count.
    */
   public ArrayList<DataPoint> records;
   /**
    * Chart points: x is the record's position after sorting by date and y is the mean. Filled in
    * drawChart and replaced with a new list by fetchData.
    */
   public ArrayList<Entry> meanPoints;
   /**
    * Points at the same x values as meanPoints but with a fixed y of 0.5; they are drawn only for
    * the SM product.
    */
   public ArrayList<Entry> thresholdPoints;
   /**
    * One formatted date label per sorted record, read by LabelFormatter through the x value. Null
    * until the first drawChart or fetchData.
    */
   public ArrayList<String> dates;

   public VegetationChartLoader() {
      this.records = new ArrayList<DataPoint>();
      this.meanPoints = new ArrayList<>();
      this.thresholdPoints = new ArrayList<>();
   }

   // Draws the chart once a mean value has been collected for every image of the product.
   public final void drawChart(String product) {
      float granularity;
      System.out.println("checkDataGenChart product: " + product);
      // size stays 0 for a name not listed below, which matches records.size() only when records
      // is empty.
      int size = 0;
      if (product.equalsIgnoreCase("SM")) {
         size = ViewSatdata.smImages.size();
      }
      if (product.equalsIgnoreCase("rvi")) {
         size = ViewSatdata.rviImages.size();
      }
      if (product.equalsIgnoreCase("ndvi")) {
         size = ViewSatdata.ndviImages.size();
      }
      if (product.equalsIgnoreCase("ari")) {
         size = ViewSatdata.ariImages.size();
      }
      if (product.equalsIgnoreCase("cari")) {
         size = ViewSatdata.cariImages.size();
      }
      if (product.equalsIgnoreCase("ci green")) {
         size = ViewSatdata.ciGreenImages.size();
      }
      if (product.equalsIgnoreCase("ci red edge")) {
         size = ViewSatdata.ciRedEdgeImages.size();
      }
      if (product.equalsIgnoreCase("evi")) {
         size = ViewSatdata.eviImages.size();
      }
      if (product.equalsIgnoreCase("lswi")) {
         size = ViewSatdata.lswiImages.size();
      }
      if (product.equalsIgnoreCase("ndre")) {
         size = ViewSatdata.ndreImages.size();
      }
      if (product.equalsIgnoreCase("ndwi")) {
         size = ViewSatdata.ndwiImages.size();
      }
      if (product.equalsIgnoreCase("sipi")) {
         size = ViewSatdata.sipiImages.size();
      }
      System.out.println("checkDataGenChart size: " + size + " " + this.records.size());
      // Each completed request calls this method, so calls made before records reaches the image
      // count return without drawing. Example: with 4 images, the first three replies find 1, 2
      // and 3 records and stop; the fourth finds 4 and draws.
      if (size == this.records.size()) {
         // Replies arrive in any order, so sorting by the numeric date puts the records, and with
         // them the x positions and labels, in time order.
         Collections.sort(this.records, new DateComparator());
         this.dates = new ArrayList<>();
         int thresholdIndex = 0;
         int meanIndex = 0;
         // dates gets one label per record, but only non-zero means become points. A zero mean
         // covers "Null" values and failed or skipped fetches. Each point sits at its record's
         // index, the x of its date label, with a matching 0.5 threshold point.
         for (int index = 0; index < size; index++) {
            Date time = Calendar.getInstance().getTime();
            // The current time from Calendar is overwritten here. The label comes only from the
            // record's millisecond value, formatted in the device's default locale.
            time.setTime(Long.parseLong(this.records.get(index).date));
            String format = new SimpleDateFormat("dd-MM-yy", Locale.getDefault()).format(time);
            this.dates.add(format);
            // Example: sorted values "0.3", "0", "0.5" give labels at 0, 1 and 2 but points only
            // at x 0 and x 2, so the line passes over the zero date while its label stays.
            if (Float.parseFloat(this.records.get(index).value) != 0.0f) {
                System.out.println("mean f: " + this.records.get(index).value);
                // Both indexes are set from index before they are used, so the increments after
                // the add calls do not carry over to the next point.
                thresholdIndex = meanIndex = index;
                this.thresholdPoints.add(new Entry((float) thresholdIndex, 0.5f));
                this.meanPoints.add(new Entry((float) meanIndex, Float.parseFloat(this.records.get(index).value)));
                meanIndex++;
                thresholdIndex++;
            }
        }
        for (int index = 0; index < this.dates.size(); index++) {
            System.out.println("properDates add: " + this.dates.get(index));
        }
        // Clearing removes the previous load's data before the new sets are attached. The right
        // axis is turned off, so only the left axis shows values.
        LineChart lineChart = ViewSatdata.lineChart;
        if (lineChart != null) {
            lineChart.clear();
            ViewSatdata.lineChart.removeAllViews();
            ViewSatdata.lineChart.getAxisRight().setEnabled(false);
        }
        // The data sets get copies of the point lists, so later changes to meanPoints or
        // thresholdPoints do not alter a set already built. Each set is labeled with the
        // upper-cased product name.
        LineDataSet meanDataSet = new LineDataSet(new ArrayList(this.meanPoints), product.toUpperCase());
        ArrayList dataSets = new ArrayList();
        dataSets.add(meanDataSet);
        meanDataSet.setColor(Color.parseColor("#3498DB"));
        meanDataSet.setLineWidth(2.5f);
        meanDataSet.setCircleColor(Color.parseColor("#1B4F72"));
        meanDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        LineDataSet optionalThresholdSet = null;
        // Like the size lookup, the product name is compared ignoring case.
        if (product.equalsIgnoreCase("SM")) {
            // For SM, a second, red, filled set traces the 0.5 threshold at each x that has a
            // mean.
            LineDataSet thresholdDataSet = new LineDataSet(new ArrayList(this.thresholdPoints), "Optimal SM");
            thresholdDataSet.setColor(Color.parseColor("RED"));
            thresholdDataSet.setFillColor(Color.RED);
            thresholdDataSet.setFillAlpha(50);
            thresholdDataSet.setDrawFilled(true);
            thresholdDataSet.setCircleColor(Color.parseColor("#B03A2E"));
            dataSets.add(thresholdDataSet);
            optionalThresholdSet = thresholdDataSet;
        }
        if (optionalThresholdSet != null) {
            optionalThresholdSet.setLineWidth(2.0f);
        }
        Description description = new Description();
        description.setText(product.toUpperCase());
        // dataSets holds the mean set first and, for SM only, the threshold set second.
        LineData lineData = new LineData(dataSets);
        View view = ViewSatdata.chartProgress;
        // The loading view is hidden and the chart shown together.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View view2 = ViewSatdata.lineChart;
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
        }
        // All chart settings are skipped when the static chart view is null, though the progress
        // view above has already been hidden.
        LineChart lineChart2 = ViewSatdata.lineChart;
        if (lineChart2 != null) {
            lineChart2.setDescription(description);
            // setData, notifyDataSetChanged and invalidate make the chart recompute its ranges and
            // redraw with the new sets.
            ViewSatdata.lineChart.setData(lineData);
            ViewSatdata.lineChart.notifyDataSetChanged();
            ViewSatdata.lineChart.invalidate();
            meanDataSet.notifyDataSetChanged();
            XAxis xAxis = ViewSatdata.lineChart.getXAxis();
            YAxis axisLeft = ViewSatdata.lineChart.getAxisLeft();
            // The left axis range and step depend on the product. Any product not named here, SM,
            // NDVI and EVI among them, uses 0 to 1 with labels at least 0.1 apart. Example: ARI
            // gets 3 to 16 with labels at least 3 apart.
            if (product.equalsIgnoreCase("RVI")) {
                axisLeft.setAxisMinimum(2.0f);
                axisLeft.setAxisMaximum(3.0f);
                granularity = 0.2f;
            } else if (product.equalsIgnoreCase("ARI")) {
                axisLeft.setAxisMinimum(3.0f);
                axisLeft.setAxisMaximum(16.0f);
                granularity = 3.0f;
            } else if (product.equalsIgnoreCase("SIPI")) {
                axisLeft.setAxisMinimum(0.0f);
                axisLeft.setAxisMaximum(2.0f);
                granularity = 0.4f;
            } else if (product.equalsIgnoreCase("ci green")) {
                axisLeft.setAxisMinimum(0.0f);
                axisLeft.setAxisMaximum(20.0f);
                granularity = 2.0f;
            } else if (product.equalsIgnoreCase("ci red edge")) {
                axisLeft.setAxisMinimum(0.0f);
                axisLeft.setAxisMaximum(5.0f);
                granularity = 1.0f;
            } else {
                axisLeft.setAxisMinimum(0.0f);
                axisLeft.setAxisMaximum(1.0f);
                granularity = 0.1f;
            }
            axisLeft.setGranularity(granularity);
            System.out.println("properDates for xAxis: " + this.dates.size());
            // The labels are copied into an array at this point, and the formatter maps an x value
            // to the label at the same index.
            final String[] labels = this.dates.toArray(new String[0]);
            xAxis.setValueFormatter(new LabelFormatter(labels));
            // A granularity of 1 keeps x labels on whole numbers, so each label maps to a single
            // record index.
            xAxis.setGranularity(1.0f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Labels sit below the chart and are rotated by -60 degrees.
            xAxis.setLabelRotationAngle(-60.0f);
        }
    }
   }

    /**
     * Must run before the replies it triggers reach drawChart. It shows the progress view, hides
     * and clears the chart, and gives records, points and dates fresh lists, so the count in
     * drawChart starts from zero for this product.
     */
    public final void fetchData(Context context, String product, String farmId) {
        View view = ViewSatdata.chartProgress;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View view2 = ViewSatdata.chartProgress;
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
        }
        View view3 = ViewSatdata.lineChart;
        if (view3 != null) {
            view3.setVisibility(View.GONE);
            ViewSatdata.lineChart.clear();
        }
        System.out.println("In bottomsheet getData");
        // One queue serves every load. Replies still pending from an earlier load are cancelled,
        // so they can't join this load's records.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.cancelAll("stats");
        pendingUrls.clear();
        failedUrls.clear();
        LineChart lineChart = ViewSatdata.lineChart;
        if (lineChart != null) {
            lineChart.setVisibility(View.GONE);
            ViewSatdata.lineChart.clear();
        }
        // The old lists are cleared and then replaced. A LineDataSet built earlier holds its own
        // copy, so neither step changes a chart already shown.
        this.thresholdPoints.clear();
        this.meanPoints.clear();
        this.thresholdPoints = new ArrayList<>();
        this.meanPoints = new ArrayList<>();
        this.dates = new ArrayList<>();
        this.records = new ArrayList<>();
        // url is built from the baseUrl string resource, the API key and farmId only when a key is
        // set; otherwise it stays empty.
        String url = "";
        if (ViewSatdata.apiKey != null) {
            StringBuilder builder = new StringBuilder(context.getString(R.string.baseUrl));
            builder.append("api/info?key=");
            builder.append(ViewSatdata.apiKey);
            builder.append("&startDate=&endDate=&farm_id=");
            builder.append(farmId);
            url = builder.toString();
        }
        System.out.println("urlL: " + url + " " + product);
        // Each block below walks rawPngData and asks for a mean only for entries whose image field
        // for the product is not "None". Skipped entries add no record. Products are matched
        // ignoring case, and a name that matches no block sends no requests.
        if (product.equalsIgnoreCase("SM")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).smPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).smZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("CARI")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).cariPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).cariZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("NDVI")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).ndviPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).ndviZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("RVI")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).rviPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).rviZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("ARI")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).ariPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).ariZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("CI GREEN")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).ciGreenPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).ciGreenZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("CI RED EDGE")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).ciRedEdgePng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).ciRedEdgeZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("EVI")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).eviPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).eviZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("LSWI")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).lswiPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).lswiZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("NDRE")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).ndrePng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).ndreZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("NDWI")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).ndwiPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).ndwiZonal, product, context);
                }
            }
        }
        if (product.equalsIgnoreCase("SIPI")) {
            for (int i = 0; i < ViewSatdata.rawPngData.size(); i++) {
                if (!ViewSatdata.rawPngData.get(i).sipiPng.equals("None")) {
                    requestMean(ViewSatdata.rawPngData.get(i).date, ViewSatdata.rawPngData.get(i).sipiZonal, product, context);
                }
            }
        }
    }

    /**
     * On each path shown, a call adds exactly one DataPoint for timestamp and then has drawChart
     * check whether all records are in. The listeners run where Volley delivers them, which is the
     * main thread by default with Volley.newRequestQueue.
     */
    public final void requestMean(final String timestamp, String statsUrl, final String product, Context context) {
        System.out.println("getMeanNew :" + statsUrl);
        // A "None" stats URL needs no network call: a zero is recorded at once, and drawChart runs
        // before this method returns.
        if (statsUrl.equals("None")) {
            this.records.add(new DataPoint(timestamp, "0"));
            drawChart(product);
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, statsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON array whose first element is an object with a
                    // "mean" field. An empty array or a missing field throws JSONException and
                    // ends in the zero record below.
                    JSONObject item = (JSONObject) new JSONArray(response).get(0);
                    System.out.println("curr1: " + item);
                    String mean = item.getString("mean");
                    // The text "Null" means no value and is stored as "0", which drawChart then
                    // leaves out of the points.
                    if (mean.equals("Null")) {
                        mean = "0";
                    }
                    VegetationChartLoader.this.records.add(new DataPoint(timestamp, mean));
                    VegetationChartLoader.this.drawChart(product);
                } catch (JSONException e) {
                    // A reply that cannot be parsed still counts as one record, so the count in
                    // drawChart can still reach the image total.
                    VegetationChartLoader.this.records.add(new DataPoint(timestamp, "0"));
                    VegetationChartLoader.this.drawChart(product);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and server errors also add a zero record, for the same reason.
                VegetationChartLoader.this.records.add(new DataPoint(timestamp, "0"));
                VegetationChartLoader.this.drawChart(product);
            }
        });
        // Every request goes to the one queue in the static field; it is made here only if none runs.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        RequestRetryHelper.applyRetryPolicy(1.0f, 5000, 1, request);
        requestQueue.add(request);
        // The tag is set right after queueing. Volley's cancelAll(tag) checks each queued
        // request's tag when it runs, so the next fetchData can still cancel this request while it
        // is pending.
        request.setTag("stats");
    }

    /**
     * Turns an x value into the date label at that index. As an inner class, each instance also
     * holds a reference to its VegetationChartLoader.
     */
    public final class LabelFormatter extends ValueFormatter {
        public final String[] labels;

        public LabelFormatter(String[] labels) {
            this.labels = labels;
            System.out.println("value in getFormattedValue: " + labels.length);
        }

        @Override
        public final String getFormattedValue(float value) {
            // Any index outside the array, including the labels[0] read on an empty array, is
            // caught and yields an empty label. Example: with three labels, value 2.0 gives
            // labels[2], while 3.0 or -1.0 gives an empty string.
            String label = "";
            try {
                System.out.println("getFormattedValue" + this.labels[0]);
                // The cast truncates toward zero, so 1.9 reads labels[1].
                label = this.labels[(int) value];
                return label;
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("E: " + e);
                return label;
            }
        }
    }
}
