/*
 * Shows satellite vegetation-index images for one farm, one index tab and one date at a time.
 * onCreate reads the farm and key from the intent extras. When online it queues a network request
 * for the farm's dated records; when offline it parses an unexpired cached copy into rawPngData
 * and calls setupLayout. setupLayout splits rawPngData into one image list and one date list per
 * index, keyed by yyyyMMdd dates, builds a tab button for each index that has images, and selects
 * the first tab through selectProduct. selectProduct shows an image, sets the date label and
 * starts the chart load; onDateSet then swaps in the image for a picked date. Much of this state
 * sits in static fields.
 */
package com.norlelio.renletia;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.renletia.handlers.CalendarClickListener;
import app.renletia.handlers.MainClickListener;
import app.renletia.handlers.PngStringRequest;
import app.renletia.handlers.SatDataErrorListener;
import app.renletia.handlers.SatDatesResponseListener;
import app.renletia.handlers.SatelliteIndexClickListener;
import app.events.ListUtil;
import app.prefs.SessionStore;
import app.stats.VegetationChartLoader;
import app.tasks.TextUtil;
import app.ui.support.AppContext;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import app.util.AppUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.android.volley.toolbox.Volley;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import app.model.DataPoint;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

/**
 * Acts as the date picker's listener, so a DatePickerDialog given this activity delivers the
 * chosen date to onDateSet, which looks it up in the list of the index selected last.
 */
public class ViewSatdata extends AppContext implements DatePickerDialog.OnDateSetListener {

    /**
     * One image list per index, each rebuilt empty by setupLayout before being filled from
     * rawPngData. Each DataPoint holds a yyyyMMdd date and the image string that showPng hands to
     * Glide. Because they are static, they outlive this activity instance.
     */
    public static ArrayList<DataPoint> smImages;
    public static ArrayList<DataPoint> ndviImages;
    public static ArrayList<DataPoint> rviImages;
    public static ArrayList<DataPoint> cariImages;
    public static ArrayList<DataPoint> ariImages;
    public static ArrayList<DataPoint> ciGreenImages;
    public static ArrayList<DataPoint> ciRedEdgeImages;
    public static ArrayList<DataPoint> eviImages;
    public static ArrayList<DataPoint> lswiImages;
    public static ArrayList<DataPoint> ndreImages;
    public static ArrayList<DataPoint> ndwiImages;
    public static ArrayList<DataPoint> sipiImages;
    /**
     * Date lists that run parallel to the image lists above: setupLayout appends to both in the
     * same step, so position n of smDates is the date of position n of smImages.
     */
    public static ArrayList<String> smDates;
    public static ArrayList<String> ndviDates;
    public static ArrayList<String> rviDates;
    public static ArrayList<String> cariDates;
    public static ArrayList<String> ariDates;
    public static ArrayList<String> ciGreenDates;
    public static ArrayList<String> ciRedEdgeDates;
    public static ArrayList<String> eviDates;
    public static ArrayList<String> lswiDates;
    public static ArrayList<String> ndreDates;
    public static ArrayList<String> ndwiDates;
    public static ArrayList<String> sipiDates;
    /**
     * Upper-case name of the index whose tab was selected last, such as "NDVI" or "CI GREEN".
     * onDateSet compares against these exact strings, so it must be set by selectProduct before a
     * date is picked.
     */
    public static String selectedProduct;
    /**
     * Names of the indices that have at least one image, in the fixed order setupLayout checks
     * them. Position n is also the id and list position of the nth tab button.
     */
    public static ArrayList<String> uniqueProducts;
    public static LineChart lineChart;
    /**
     * Records parsed from the response, one per dated item. A png field holding "None" marks a
     * date with no image for that index.
     */
    public static ArrayList<DataPoint> rawPngData = new ArrayList<>();
    public static String farmName;
    public static ProgressBar chartProgress;
    public VegetationChartLoader pngLoader;
    public PhotoView pngView;
    public LinearLayout productLayout;
    /**
     * source holds the "saved" extra. When it equals "saved", leaving the screen opens
     * NavigationDrawerActivity first.
     */
    public String farmId = "", source = "";
    public TextView chosenDateView, noDataView, farmNameView, titleView;
    /**
     * Tab buttons in creation order, matching uniqueProducts; highlightButton walks this list and
     * compares ids.
     */
    public final ArrayList<Button> productButtons = new ArrayList<>();
    /**
     * After selectProduct this points at one of the static date lists, sharing that list object
     * rather than holding a copy.
     */
    public ArrayList<String> currentDates = new ArrayList<>();
    public BottomSheetBehavior bottomSheet;
    /**
     * Index key from the "indiceType" extra. setupLayout fills only that index's lists, fills SM,
     * NDVI and RVI together when the key is empty, and fills nothing for an unknown key.
     */
    public String indiceType = "";
    public ImageView calendarButton;
    /**
     * Static, so a value left by an earlier instance stays when the intent carries no extras.
     */
    public static String apiKey = "";
    public ImageView infoButton;
    /**
     * Set when a cached record has an SM, NDVI or RVI image; only those three fields are checked.
     */
    public boolean hasData = false;

    @Override
    public final void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String displayDate;
        monthOfYear = monthOfYear + 1;
        displayDate = (dayOfMonth + "/" + monthOfYear + "/" + year);
        String month = String.valueOf(monthOfYear);
        String day = String.valueOf(dayOfMonth);
        System.out.println("Selected Dateqqq:" + displayDate + "length m:" + month.length() + " d:" + day.length());

        // Zero-padding keeps the key eight characters long so it matches formatDate output;
        // without it, 5 March would become "202135" and match nothing.
        if (month.length() == 1) {
            month = ("0" + month);
        }
        if (day.length() == 1) {
            day = ("0" + day);
        }
        String pngDate = (year + month + day);
        System.out.println("Selected Date2 Value:" + pngDate + " " + displayDate);
        chosenDateView.setText(displayDate);
        pngView.setVisibility(View.VISIBLE);

        TextUtil.printLine("Selected Date Value1:", pngDate, System.out);
        // The earlier date's image is cleared first, so a date without an image shows none.
        com.bumptech.glide.Glide.with(this).clear(pngView);
        // SM, NDVI, RVI and CARI are looked up here, every other index after them. When several
        // entries share the date, each one is shown in turn, so the last match is the one left visible.
        if (selectedProduct.equals("SM")) {
            for (int i = 0; i < smImages.size(); i++) {
                if (pngDate.equals(smImages.get(i).date)) {
                    System.out.println("Selected Date png url:" + smImages.get(i).value);
                    showPng(smImages.get(i).value);
                }
            }
        }

        if (selectedProduct.equals("NDVI")) {
            for (int i = 0; i < ndviImages.size(); i++) {
                if (pngDate.equals(ndviImages.get(i).date)) {
                    System.out.println("Selected Date png url:" + ndviImages.get(i).value);
                    showPng(ndviImages.get(i).value);
                }

            }
        }

        if (selectedProduct.equals("RVI")) {
            for (int i = 0; i < rviImages.size(); i++) {
                if (pngDate.equals(rviImages.get(i).date)) {
                    System.out.println("Selected Date png url:" + rviImages.get(i).value);
                    showPng(rviImages.get(i).value);
                }
            }
        }

        if (selectedProduct.equals("CARI")) {
            for (int i = 0; i < cariImages.size(); i++) {
                if (pngDate.equals(cariImages.get(i).date)) {
                    System.out.println("Selected Date png url:" + cariImages.get(i).value);
                    showPng(cariImages.get(i).value);
                }
            }
        }

        // Only one of these names can match, so images stays null for SM, NDVI, RVI, CARI or an
        // unknown name, and the loop below then runs zero times.
        ArrayList<DataPoint> images = null;
        if (selectedProduct.equals("ARI")) images = ariImages;
        if (selectedProduct.equals("CI GREEN")) images = ciGreenImages;
        if (selectedProduct.equals("CI RED EDGE")) images = ciRedEdgeImages;
        if (selectedProduct.equals("EVI")) images = eviImages;
        if (selectedProduct.equals("LSWI")) images = lswiImages;
        if (selectedProduct.equals("NDRE")) images = ndreImages;
        if (selectedProduct.equals("NDWI")) images = ndwiImages;
        if (selectedProduct.equals("SIPI")) images = sipiImages;
        for (int i = 0; images != null && i < images.size(); i++) {
            if (pngDate.equals(images.get(i).date)) {
                showPng(images.get(i).value);
            }
        }
    }

    /**
     * Rebuilds every per-index list from rawPngData, then creates one tab per index that has
     * images and selects the first. The lists are replaced, not cleared, so code still holding an
     * old list keeps its old contents. If no index has images, no tabs are made and selectProduct
     * is not called, so the image and date label stay as they were.
     */
    public final void setupLayout() {
        smDates = new ArrayList<>();
        ndviDates = new ArrayList<>();
        rviDates = new ArrayList<>();
        ariDates = new ArrayList<>();
        cariDates = new ArrayList<>();
        ciGreenDates = new ArrayList<>();
        ciRedEdgeDates = new ArrayList<>();
        eviDates = new ArrayList<>();
        lswiDates = new ArrayList<>();
        ndreDates = new ArrayList<>();
        ndwiDates = new ArrayList<>();
        sipiDates = new ArrayList<>();

        noDataView.setVisibility(View.GONE);
        ndviDates.clear();
        smDates.clear();
        rviDates.clear();
        System.out.println("GetDates()");
        smImages = new ArrayList<>();
        ndviImages = new ArrayList<>();
        rviImages = new ArrayList<>();
        ariImages = new ArrayList<>();
        cariImages = new ArrayList<>();
        ciGreenImages = new ArrayList<>();
        ciRedEdgeImages = new ArrayList<>();
        eviImages = new ArrayList<>();
        lswiImages = new ArrayList<>();
        ndreImages = new ArrayList<>();
        ndwiImages = new ArrayList<>();
        sipiImages = new ArrayList<>();

        // Each raw date string is parsed as a long and passed to formatDate. A date that is not a
        // whole number makes Long.parseLong throw NumberFormatException, which ends the rebuild at
        // that record.
        for (int i = 0; i < rawPngData.size(); i++) {
            switch (indiceType) {
                // The keys in these cases are lower-case with underscores, unlike the upper-case,
                // space-separated tab names built further down.
                case "ci_green":
                    // A record whose image field is "None" is skipped, so the date lists hold only
                    // dates that actually have an image.
                    if (!rawPngData.get(i).ciGreenPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        ciGreenImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).ciGreenPng));
                        ciGreenDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "ci_red_edge":
                    if (!rawPngData.get(i).ciRedEdgePng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        ciRedEdgeImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).ciRedEdgePng));
                        ciRedEdgeDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                // The three checks are independent, so one record can add its date to all three
                // date lists.
                case "":
                    if (!rawPngData.get(i).smPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        smImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).smPng));
                        smDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    if (!rawPngData.get(i).ndviPng.equals("None")) {
                        Long dateVal2 = Long.parseLong(rawPngData.get(i).date);
                        ndviImages.add(new DataPoint(formatDate(dateVal2), rawPngData.get(i).ndviPng));
                        ndviDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    if (!rawPngData.get(i).rviPng.equals("None")) {
                        Long dateVal3 = Long.parseLong(rawPngData.get(i).date);
                        rviImages.add(new DataPoint(formatDate(dateVal3), rawPngData.get(i).rviPng));
                        rviDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "sm" :
                    if (!rawPngData.get(i).smPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        smImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).smPng));
                        smDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "ari":
                    if (!rawPngData.get(i).ariPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        ariImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).ariPng));
                        ariDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "evi":
                    if (!rawPngData.get(i).eviPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        eviImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).eviPng));
                        eviDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "rvi":
                    if (!rawPngData.get(i).rviPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        rviImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).rviPng));
                        rviDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "cari" :
                    if (!rawPngData.get(i).cariPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        cariImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).cariPng));
                        cariDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "lswi" :
                    if (!rawPngData.get(i).lswiPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        lswiImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).lswiPng));
                        lswiDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "ndre" :
                    if (!rawPngData.get(i).ndrePng.equals("None")) {
                        Toast.makeText(this, "ndre", Toast.LENGTH_SHORT).show();
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        ndreImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).ndrePng));
                        ndreDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "ndvi" :
                    if (!rawPngData.get(i).ndviPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        ndviImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).ndviPng));
                        ndviDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "ndwi" :
                    if (!rawPngData.get(i).ndwiPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        ndwiImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).ndwiPng));
                        ndwiDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                case "sipi" :
                    if (!rawPngData.get(i).sipiPng.equals("None")) {
                        Long dateVal1 = Long.parseLong(rawPngData.get(i).date);
                        sipiImages.add(new DataPoint(formatDate(dateVal1), rawPngData.get(i).sipiPng));
                        sipiDates.add(formatDate(Long.parseLong(rawPngData.get(i).date)));
                    }
                    break;
                // Any other indiceType leaves every list empty, so uniqueProducts ends up empty
                // below and no tab is built.
                default:
                    break;
            }
        }

        System.out.println("SetLayout()");
        LoadingDialog.show(this, false);

        // The checks run in a fixed order, which sets both the tab order and which index is
        // selected first: with SM and NDVI images present, SM comes first.
        uniqueProducts = new ArrayList<>();

        if (smImages.size() != 0)
            uniqueProducts.add("SM");
        if (ndviImages.size() != 0)
            uniqueProducts.add("NDVI");
        if (rviImages.size() != 0)
            uniqueProducts.add("RVI");
        if (ariImages.size() != 0)
            uniqueProducts.add("ARI");
        if (cariImages.size() != 0)
            uniqueProducts.add("CARI");
        if (ciGreenImages.size() != 0)
            uniqueProducts.add("CI GREEN");
        if (ciRedEdgeImages.size() != 0)
            uniqueProducts.add("CI RED EDGE");
        if (eviImages.size() != 0)
            uniqueProducts.add("EVI");
        if (lswiImages.size() != 0)
            uniqueProducts.add("LSWI");
        if (ndreImages.size() != 0)
            uniqueProducts.add("NDRE");
        if (ndwiImages.size() != 0)
            uniqueProducts.add("NDWI");
        if (sipiImages.size() != 0)
            uniqueProducts.add("SIPI");


        for (int i = 0; i < uniqueProducts.size(); i++)
            System.out.println("uniqueProList " + i + " - " + uniqueProducts.get(i));
        System.out.println("uniqueProList.size() : " + uniqueProducts.size());

        if (uniqueProducts.size() != 0) {
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < uniqueProducts.size(); i++) {
                System.out.println("uniqueProList: " + uniqueProducts.get(i));

                // Each button gets its own horizontal row inside productLayout.
                LinearLayout linearLayout = new LinearLayout(ViewSatdata.this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int visibility1 = linearLayout.getVisibility();
                linearLayout.setVisibility(LinearLayout.GONE);
                linearLayout.setVisibility(visibility1);

                Button productButton = new Button(ViewSatdata.this);
                // The id is the position i, which is what highlightButton compares to tell tabs
                // apart, so ids run 0, 1, 2 and so on.
                productButton.setId(Integer.parseInt(String.valueOf(i)));
                productButton.setText(uniqueProducts.get(i));
                productButton.setTextSize(14f);
                productButton.setTextColor(Color.parseColor("#202020"));
                productButton.setBackgroundResource(R.drawable.tab_btn_bg_disabled);
                productButton.setLayoutParams(layoutparams);

                // The click listener is given this activity and the button it belongs to.
                productButton.setOnClickListener(new SatelliteIndexClickListener(this, productButton));
                productButton.setLayoutParams(linearLayoutParams);
                linearLayout.addView(productButton);
                productLayout.addView(linearLayout);
                productButtons.add(productButton);
            }
            for (int i = 0; i < uniqueProducts.size(); i++)
                System.out.println("uniqueProList[" + i + "]:" + uniqueProducts.get(i));

            // Only the first tab starts with the active background; its text size and underline
            // stay at the plain 14sp style until highlightButton runs.
            productButtons.get(0).setBackgroundResource(R.drawable.tab_btn_bg);

            System.out.println("proBtn: " + productButtons);

            for (int i = 0; i < productButtons.size(); i++)
                System.out.println("ProBtn " + i + ":" + productButtons.get(i).getText());

            // uniqueProducts already holds upper-case names, so toUpperCase leaves them unchanged.
            selectProduct(uniqueProducts.get(0).toUpperCase());
        }

        // Every tab stays visible, the last one too, so each index that has data can be picked.
        if (uniqueProducts.size() != 0) {
            productButtons.get(uniqueProducts.size() - 1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes product the selected index. It shows the image of the entry that ListUtil.getAt
     * returns for position -1 of that index's list, labels that entry's date, points currentDates
     * at the index's date list, and asks pngLoader for chart data. The name must match exactly,
     * e.g. "CI GREEN". An unknown name leaves the image, the date label and currentDates
     * unchanged, but still updates the farm label, requests the chart and shows the calendar
     * button.
     */
    public final void selectProduct(String product) {
        TextUtil.printLine("SetFirstPng product: ", product, System.out);
        pngView.setVisibility(View.VISIBLE);

        selectedProduct = product;
        String date = null;
        if (product.equals("SM")) {
            // setupLayout only offers indices whose image list is non-empty, so a tab never leads
            // here with an empty list.
            showPng(((DataPoint) ListUtil.getAt(smImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(smImages, -1)).date);
            currentDates = smDates;
        }
        if (product.equals("NDVI")) {
            showPng(((DataPoint) ListUtil.getAt(ndviImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(ndviImages, -1)).date);
            currentDates = ndviDates;
        }
        if (product.equals("RVI")) {
            showPng(((DataPoint) ListUtil.getAt(rviImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(rviImages, -1)).date);
            currentDates = rviDates;
        }
        if (product.equals("CARI")) {
            showPng(((DataPoint) ListUtil.getAt(cariImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(cariImages, -1)).date);
            currentDates = cariDates;
        }
        if (product.equals("ARI")) {
            showPng(((DataPoint) ListUtil.getAt(ariImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(ariImages, -1)).date);
            currentDates = ariDates;
        }
        if (product.equals("CI GREEN")) {
            showPng(((DataPoint) ListUtil.getAt(ciGreenImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(ciGreenImages, -1)).date);
            currentDates = ciGreenDates;
        }
        if (product.equals("CI RED EDGE")) {
            showPng(((DataPoint) ListUtil.getAt(ciRedEdgeImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(ciRedEdgeImages, -1)).date);
            currentDates = ciRedEdgeDates;
        }
        if (product.equals("EVI")) {
            showPng(((DataPoint) ListUtil.getAt(eviImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(eviImages, -1)).date);
            currentDates = eviDates;
        }
        if (product.equals("LSWI")) {
            showPng(((DataPoint) ListUtil.getAt(lswiImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(lswiImages, -1)).date);
            currentDates = lswiDates;
        }
        if (product.equals("NDRE")) {
            showPng(((DataPoint) ListUtil.getAt(ndreImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(ndreImages, -1)).date);
            currentDates = ndreDates;
        }
        if (product.equals("NDWI")) {
            showPng(((DataPoint) ListUtil.getAt(ndwiImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(ndwiImages, -1)).date);
            currentDates = ndwiDates;
        }
        if (product.equals("SIPI")) {
            showPng(((DataPoint) ListUtil.getAt(sipiImages, -1)).value);
            date = String.valueOf(((DataPoint) ListUtil.getAt(sipiImages, -1)).date);
            currentDates = sipiDates;
        }

        // Turns the yyyyMMdd key into dd/MM/yyyy, so "20210305" becomes "05/03/2021", zero-padded
        // unlike the label onDateSet writes. The date needs at least eight characters, or
        // substring throws.
        if (date!=null) {
            String formattedDate = date.substring(6, 8) + "/" + date.substring(4, 6) + "/" + date.substring(0, 4);
            chosenDateView.setText(formattedDate);
        }

        // The label pairs the farm with the index, for example "farm | NDVI".
        farmNameView.setText(farmName + " | " + product);
        // The chart loader gets the lower-cased name, so "NDVI" is sent as "ndvi", together with
        // farmId.
        pngLoader.fetchData(getApplicationContext(), product.toLowerCase(), farmId);

        calendarButton.setVisibility(View.VISIBLE);
    }

    /**
     * Starts an asynchronous Glide load of dpic into pngView, keeping both the source and the
     * decoded image in the disk cache. The 30000 passed to timeout is in milliseconds, so a slow
     * fetch is abandoned after 30 seconds. Any exception raised while starting the load is
     * swallowed, leaving pngView as it was.
     */
    public final void showPng(String dpic) {
        try {
            System.out.println("ShowPNG url: " + dpic);
            com.bumptech.glide.Glide.with(this).load(dpic).timeout(30000)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(pngView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Back first collapses the bottom sheet if it is in any state other than collapsed; only a
     * back press while it is collapsed leaves the screen.
     */
    @Override
    public final void onBackPressed() {
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            // When the screen was opened with source "saved", the drawer activity is started with
            // FLAG_ACTIVITY_CLEAR_TOP. If an instance of it is already in the task, it is brought
            // forward and the activities above it are removed.
            if (source.equals("saved")) {
                Intent intent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            // Stopping the chart loader's static queue halts its dispatcher threads, so requests
            // still waiting in it are not carried out.
            try {
                if (VegetationChartLoader.requestQueue != null) {
                    VegetationChartLoader.requestQueue.stop();
                    // the next screen's loader starts a new queue
                    VegetationChartLoader.requestQueue = null;
                    System.out.println("queueStats cancelled");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the views, reads the extras, and loads the farm's records, from the network when
     * connected or else from Volley's disk cache. Layout and tabs are built here only on the
     * cached path; on the network path nothing more happens in this method once the request is
     * queued.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_satdata);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.farmdata));
        System.out.println("***In DisplayPng***");
        final View decorView = getWindow().getDecorView();

        {
            System.out.println("Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
            // The navigation bar is hidden and comes back only briefly after a swipe.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // The sheet must be found here, before any back press, because onBackPressed reads its
        // state.
        bottomSheet = BottomSheetBehavior.from((LinearLayout) findViewById(R.id.design_bottom_sheet));
        pngLoader = new VegetationChartLoader();
        pngView = findViewById(R.id.png);
        productLayout = findViewById(R.id.dynamic_product_layout);
        chosenDateView = findViewById(R.id.chosen_date);
        noDataView = findViewById(R.id.no_data);
        calendarButton = findViewById(R.id.calendar);
        chartProgress = findViewById(R.id.chartloading);
        farmNameView = findViewById(R.id.farm_name_display);
        titleView = findViewById(R.id.selectedTitle);
        // Each value is read only when its key is present. Otherwise farmId, source and indiceType
        // keep their empty defaults, while the static farmName and apiKey keep whatever an earlier
        // instance left.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("farmname"))
                farmName = bundle.getString("farmname");

            if (bundle.containsKey("saved"))
                source = bundle.getString("saved");
            // Without a "key" extra, the key comes from SessionStore; when there are no extras at
            // all, this fallback is skipped.
            if (bundle.containsKey("key"))
                apiKey = bundle.getString("key");
            else
                apiKey = SessionStore.getApiKey(this);
            if (bundle.containsKey("farmid"))
                farmId = bundle.getString("farmid");
            if (bundle.containsKey("indiceType"))
                indiceType = bundle.getString("indiceType");
            System.out.println("indiceType: " + indiceType);

        }

        // String concatenation would render a null farmName as "null" in the labels; an empty
        // string shows nothing instead.
        if (farmName == null)
            farmName = "";

        lineChart = findViewById(R.id.linechart);
        infoButton = findViewById(R.id.btmInfo);
        infoButton.setVisibility(View.VISIBLE);
        infoButton.setOnClickListener(new MainClickListener(this, 2));

        System.out.println("farmName:" + farmName);
        farmNameView.setText(farmName);
        calendarButton.setOnClickListener(new CalendarClickListener(this, 1));

        // The request runs when either value is non-empty, so an empty farmId still sends a
        // request with an empty farm_id. startDate and endDate are always sent empty.
        if (!apiKey.equals("") || !farmId.equals("")) {
            String timeSeriesUrl = getString(R.string.baseUrl) + "api/info"
                    + "?key=" + apiKey + "&startDate=&endDate=&farm_id=" + farmId;
            System.out.println("url in GetTimeSeriesData: " + timeSeriesUrl);
            String finalTimeSeriesUrl = timeSeriesUrl;
            // A new queue with its own disk cache. The offline branch reads that cache directly,
            // looked up by the exact URL string.
            RequestQueue queue = Volley.newRequestQueue(this);
            // hasData is reset before a network load, and the response listener is handed this
            // activity, the queue and the URL.
            if (AppUtils.isNetworkAvailable(this)) {
                hasData = false;
                LoadingDialog.show(this, true);
                com.android.volley.Request<String> stringRequest = new PngStringRequest(finalTimeSeriesUrl,
                        new SatDatesResponseListener(this, queue, finalTimeSeriesUrl), new SatDataErrorListener(this));
                // Timeout of 18000 ms with one retry. A multiplier of 1.0 doubles the timeout for
                // the retry, so the two attempts allow 18 s and then 36 s.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(18000, 1, 1.0F));
                queue.add(stringRequest);
            } else {
                String title;
                int messageRes;
                // Network state is read a second time; if it has come back since the check above,
                // the no-connection alert is shown without trying the network.
                if (!AppUtils.isNetworkAvailable(this)) {
                    // offline: fall back to a cached response that has not expired yet
                    com.android.volley.toolbox.DiskBasedCache cache = (com.android.volley.toolbox.DiskBasedCache) queue.getCache();
                    cache.initialize(); // the queue's cache thread may not have read the disk yet
                    if (cache.get(finalTimeSeriesUrl) != null) {
                        com.android.volley.Cache.Entry entry = cache.get(finalTimeSeriesUrl);
                        // ttl is an absolute time in milliseconds. An entry whose ttl has already
                        // passed counts as missing, and the no-connection alert follows.
                        if (!(entry.ttl < System.currentTimeMillis())) {
                            LoadingDialog.show(this, false);
                            // data is the raw body as bytes, decoded here with the platform
                            // default charset.
                            String cachedResponse = new String(cache.get(finalTimeSeriesUrl).data);
                            try {
                                // The cached body must be a JSON array of objects with "Date",
                                // "png" and "zonalStats". ndvi and sm are required in both inner
                                // objects, so if either is absent getString throws JSONException,
                                // while every other index defaults to "None".
                                JSONArray array = new JSONArray(cachedResponse);
                                if (array.length() != 0) {
                                    // rawPngData is replaced only when the array is non-empty, so
                                    // an empty response keeps any earlier records.
                                    rawPngData = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject item = array.getJSONObject(i);
                                        String date = item.getString("Date");
                                        JSONObject png = item.getJSONObject("png");
                                        String ndvi = png.getString("ndvi");
                                        String sm = png.getString("sm");
                                        String rvi = png.has("rvi") ? png.getString("rvi") : "None";
                                        String ari = png.has("ari") ? png.getString("ari") : "None";
                                        String cari = png.has("cari") ? png.getString("cari") : "None";
                                        String ciGreen = png.has("ci_green") ? png.getString("ci_green") : "None";
                                        String ciRedEdge = png.has("ci_red_edge") ? png.getString("ci_red_edge") : "None";
                                        String evi = png.has("evi") ? png.getString("evi") : "None";
                                        String lswi = png.has("lswi") ? png.getString("lswi") : "None";
                                        String ndre = png.has("ndre") ? png.getString("ndre") : "None";
                                        String ndwi = png.has("ndwi") ? png.getString("ndwi") : "None";
                                        String sipi = png.has("sipi") ? png.getString("sipi") : "None";
                                        JSONObject zonalStats = item.getJSONObject("zonalStats");
                                        String zonalNdvi = zonalStats.getString("ndvi");
                                        String zonalSm = zonalStats.getString("sm");
                                        String zonalRvi = zonalStats.has("rvi") ? zonalStats.getString("rvi") : "None";
                                        String zonalAri = zonalStats.has("ari") ? zonalStats.getString("ari") : "None";
                                        String zonalCari = zonalStats.has("cari") ? zonalStats.getString("cari") : "None";
                                        String zonalCiGreen = zonalStats.has("ci_green") ? zonalStats.getString("ci_green") : "None";
                                        String zonalCiRedEdge = zonalStats.has("ci_red_edge") ? zonalStats.getString("ci_red_edge") : "None";
                                        String zonalEvi = zonalStats.has("evi") ? zonalStats.getString("evi") : "None";
                                        String zonalLswi = zonalStats.has("lswi") ? zonalStats.getString("lswi") : "None";
                                        String zonalNdre = zonalStats.has("ndre") ? zonalStats.getString("ndre") : "None";
                                        String zonalNdwi = zonalStats.has("ndwi") ? zonalStats.getString("ndwi") : "None";
                                        String zonalSipi = zonalStats.has("sipi") ? zonalStats.getString("sipi") : "None";
                                        // The constructor takes its strings by position, so this
                                        // argument order must match DataPoint's parameter order.
                                        rawPngData.add(new DataPoint(date, ndvi, sm, rvi, zonalNdvi, zonalSm, zonalRvi,
                                                ari, cari, ciGreen, ciRedEdge, evi, lswi, ndre, ndwi, sipi, zonalAri,
                                                zonalCari, zonalCiGreen, zonalCiRedEdge, zonalEvi, zonalLswi,
                                                zonalNdre, zonalNdwi, zonalSipi));
                                    }
                                    System.out.println("rawPngDataArraylistsize0: " + rawPngData.size());
                                    // Only the SM, NDVI and RVI image fields decide whether there
                                    // is data. A response holding images of other indices alone
                                    // falls through to the data-under-process alert, even when
                                    // indiceType names one of those indices.
                                    for (int i = 0; i < rawPngData.size(); i++) {
                                        if (!rawPngData.get(i).smPng.equals("None")
                                                || !rawPngData.get(i).ndviPng.equals("None")
                                                || !rawPngData.get(i).rviPng.equals("None")) {
                                            hasData = true;
                                            break;
                                        }
                                    }
                                    if (hasData) {
                                        setupLayout();
                                        return;
                                    }
                                }
                                // Reached for an empty array, or for records with no SM, NDVI or
                                // RVI image.
                                LoadingDialog.show(this, false);
                                AlertDialogs.show(this, getString(R.string.dataunderprocess),
                                        getString(R.string.tryagainlater), false);
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LoadingDialog.show(this, false);
                                title = getString(R.string.dataunderprocess);
                                messageRes = R.string.tryagainlater;
                            }
                        } else {
                            LoadingDialog.show(this, false);
                            title = getString(R.string.nointernetconn);
                            messageRes = R.string.reqdinternetconn;
                        }
                    } else {
                        LoadingDialog.show(this, false);
                        title = getString(R.string.nointernetconn);
                        messageRes = R.string.reqdinternetconn;
                    }
                } else {
                    LoadingDialog.show(this, false);
                    title = getString(R.string.nointernetconn);
                    messageRes = R.string.reqdinternetconn;
                }
                // Every branch that reaches this line has assigned both title and messageRes; the
                // cached-data paths that succeed or show their own alert return before it.
                AlertDialogs.show(this, title, getString(messageRes), false);
            }
        }
    }

    /**
     * Formats an epoch time as yyyyMMdd in the device's default time zone. setTimeInMillis reads
     * the argument as milliseconds: 1614556800000 gives "20210301" in UTC, but "20210228" in any
     * zone behind UTC. A new formatter is built on each call.
     */
    public final String formatDate(long dateSeconds) {
        DateFormat sfd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(dateSeconds);
        return sfd.format(calender.getTime());
    }

    /**
     * Gives the tab whose id matches v the active style: underline, 18sp, darker text and the
     * active background. Every other tab is reset to 14sp, no underline, lighter text and the
     * inactive background. Matching is by id, so it relies on the ids setupLayout assigns being
     * distinct.
     */
    public final void highlightButton(Button v) {
        int id = v.getId();

        for (int i = 0; i < productButtons.size(); i++) {
            productButtons.get(i).setBackgroundResource(R.drawable.tab_btn_bg_disabled);

            if (id == productButtons.get(i).getId()) {
                // OR adds the underline bit and AND with its complement removes it, leaving the
                // other paint flags unchanged.
                productButtons.get(i).setPaintFlags(productButtons.get(i).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                productButtons.get(i).setTextSize(18f);
                productButtons.get(i).setTextColor(Color.parseColor("#353535"));
                productButtons.get(i).setBackgroundResource(R.drawable.tab_btn_bg);
            } else {
                productButtons.get(i).setTextColor(Color.parseColor("#202020"));
                productButtons.get(i).setPaintFlags(productButtons.get(i).getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                productButtons.get(i).setTextSize(14f);
                productButtons.get(i).setBackgroundResource(R.drawable.tab_btn_bg_disabled);
            }
        }
    }

    /**
     * The action bar's up arrow behaves exactly like back, so an open bottom sheet is collapsed
     * first. Returning true reports the event as handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
