/*
 * Shows one farm image full screen, with its crop advisory when there is one, and onCreate picks
 * what to do from the intent extras. With "farmid" and "imageid" but no "path", it posts an image
 * lookup for the farm and passes the reply to ImageLookupResponseListener. With a "path",
 * fetchAdvisory requests the farm's advisory for CropAdvisoryResponseListener. Without "farmid",
 * it shows either the bare image or an advisory passed in as a string array. showAdvisory and
 * showImage fill view fields that onCreate binds, so binding must come first; origin decides where
 * back goes.
 */
package com.norlelio.renletia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.RequestRetryHelper;

import app.ui.support.AppContext;

import app.prefs.SessionStore;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import app.dialogs.LoadingDialog;

import app.renletia.handlers.CropAdvisoryResponseListener;
import app.renletia.handlers.ImageLookupResponseListener;
import app.renletia.handlers.DatePickerHandler;
import app.renletia.handlers.ShowHelpClickListener;

import app.capture.VolleyErrorHandler;

import com.android.volley.RequestQueue;

public class ViewFullscreenImage extends AppContext {
    public ImageView mainImage;
    public static final int NO_FLAG = 0;


    public CardView nutrientCard, diseaseCard, pestCard, descCard;
    public ScrollView advisoryLayout;
    public TextView cropNameView, nutrientDeficiencyView, diseaseNameView, nutrientManagementView,
            diseaseSolutionView, pestSolutionView, pestNameView, noDataView, descriptionView;

    /**
     * Tag for the Log calls: the fully qualified class name.
     */
    public final String logTag = getClass().getName();
    /**
     * Becomes "saved" when the extras hold a "saved" key, whatever its value, and onBackPressed
     * then opens the navigation drawer screen.
     */
    public String origin = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_fullscreen_image);
        mainImage = findViewById(R.id.ViewImage);
        ImageView backImage = findViewById(R.id.backimg);



        // These public view fields are written by showAdvisory and showImage, so calling either
        // before this point would throw a NullPointerException.
        diseaseCard = findViewById(R.id.diseaseCard);
        pestCard = findViewById(R.id.pestCard);
        nutrientCard = findViewById(R.id.nutrientCard);
        descCard = findViewById(R.id.descCard);

        advisoryLayout = findViewById(R.id.advLL);
        cropNameView = findViewById(R.id.cropName);
        diseaseNameView = findViewById(R.id.diseaseName);
        diseaseSolutionView = findViewById(R.id.diseaseSolution);
        pestSolutionView = findViewById(R.id.pestSolution);
        pestNameView = findViewById(R.id.pestName);
        noDataView = findViewById(R.id.shownodata);
        descriptionView = findViewById(R.id.description);
        nutrientDeficiencyView = findViewById(R.id.nutrient_deficiency);
        nutrientManagementView = findViewById(R.id.nutrient_management);


        backImage.setOnClickListener(new ShowHelpClickListener(this, 1));

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();

        // Extras with "farmid" but no "imageid" match no branch, so the screen keeps its layout
        // defaults and no request is made.
        if (bundle != null) {
            if (bundle.containsKey("farmid")) {
                if (bundle.containsKey("imageid")) {
                    if (bundle.containsKey("saved")) {
                        origin = "saved";
                    }
                    // "imageid" arrives as a String. A notification without one ("") looks up id 0,
                    // which no image has, so the screen says there is no data.
                    int imageId = bundle.getString("imageid").matches("\\d+") ? Integer.parseInt(bundle.getString("imageid")) : 0;
                    String farmId = bundle.getString("farmid");

                    if (!bundle.containsKey("path")) {
                        // The listener gets the id back as text after parsing, so leading zeros
                        // are dropped: "007" becomes 7 and then "7".
                        String imageIdText = String.valueOf(imageId);
                        LoadingDialog.show(this, true);
                        String urlString = getString(R.string.baseUrl) + "retrieve/image?farm_id=" + farmId;
                        System.out.println("syncImagesFromServer:" + urlString);
                        RequestQueue queue = Volley.newRequestQueue(this);

                        // This request uses Volley method code 1, while fetchAdvisory uses 0. The
                        // reply goes to ImageLookupResponseListener with the id text and farm id,
                        // and errors go to DatePickerHandler.
                        StringRequest imagesRequest = new StringRequest(1,
                                urlString, new ImageLookupResponseListener(this, imageIdText, farmId), new DatePickerHandler(this));

                        RequestRetryHelper.applyRetryPolicy(1.0f, 20000, 1, imagesRequest);
                        queue.add(imagesRequest);

                    } else {
                        // The path text goes in as fetchAdvisory's first argument, named imageId
                        // there. The parsed number goes in as its second, named imageIdText.
                        fetchAdvisory(bundle.getString("path"), imageId, farmId);

                    }


                }
            } else {
                // Without "farmid" no request is made. A "path" shows just the image; otherwise
                // the "array" extra is shown as an advisory and must hold at least nine entries.
                if (bundle.containsKey("path")) {
                    showImage(bundle.getString("path"));
                } else {
                    showAdvisory(bundle.getStringArray("array"));

                }

            }
        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. For a screen opened from a saved entry, the navigation
        // drawer activity is then started with FLAG_ACTIVITY_CLEAR_TOP, which, if that activity is
        // already in the task, closes the activities above it instead of adding a second copy.
        super.onBackPressed();
        if (origin.equals("saved")) {

            Intent appIntent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
            appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(appIntent);
        }
        finish();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same route as the back key, including the "saved"
        // redirect.
        onBackPressed();
        return true;
    }

    /**
     * Uses the session API key, or the demo key when the farm id equals the demo farm id, then
     * shows the loading dialog and queues a request for that farm's advisory.
     */
    public void fetchAdvisory(String imageId, int imageIdText, String farmId) {

        String apiKey = SessionStore.getApiKey(this);

        if (farmId.equals(getString(R.string.demoFarmId))) {
            apiKey = getString(R.string.demoFarmKey);
        }

        System.out.println("----: " + imageIdText + " " + farmId + " " + imageId + "-");

        String advisoryUrl = getString(R.string.baseUrl) + "user/crop/get/advisory?key=" + apiKey + "&farm_id=" + farmId;

        // A one-element array is passed by reference, so CropAdvisoryResponseListener can change
        // the flag from its callback; this method never reads it again.
        final boolean[] imageFound = {false};
        LoadingDialog.show(this, true);

        // the key is left out of the log
        Log.d(logTag, getString(R.string.baseUrl) + "user/crop/get/advisory?farm_id=" + farmId);
        StringRequest request = new StringRequest(0,
                advisoryUrl, new CropAdvisoryResponseListener(this, imageIdText, imageId, imageFound), new VolleyErrorHandler(this, imageId, 1));
        // Each call builds its own request queue rather than sharing one.
        RequestQueue queue = Volley.newRequestQueue(this);
        RequestRetryHelper.applyRetryPolicy(1.0f, 20000, 1, request);
        queue.add(request);


    }


    /**
     * Fills the advisory cards from a positional array laid out as in the comment below, and shows
     * a card only when its name field has text. For example, data[1] = "" hides the disease card
     * even if data[2] holds a solution. An array with fewer than nine entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public void showAdvisory(String[] data) {
        advisoryLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        for (String item : data) {
            System.out.println("data: -- " + item);
        }

        //data[] : cropname,disese name,disease solution,pestname,pestsolution,imagepath,nutrientdefiency,nutrientmanagement,description

        cropNameView.setText(data[0]);

        if (data[1].length() != 0) {
            diseaseCard.setVisibility(View.VISIBLE);

            diseaseNameView.setText(data[1]);
            diseaseSolutionView.setText(data[2]);
        } else {
            diseaseCard.setVisibility(View.GONE);
        }

        if (data[3].length() != 0) {
            pestCard.setVisibility(View.VISIBLE);

            pestNameView.setText(data[3]);
            pestSolutionView.setText(data[4]);
        } else {
            pestCard.setVisibility(View.GONE);
        }

        // Here and for the description, the literal text "null" also counts as empty; the disease
        // and pest checks look only at length.
        if (!data[6].equals("null") && data[6].length() != 0) {
            nutrientCard.setVisibility(View.VISIBLE);

            nutrientDeficiencyView.setText(data[6]);
            nutrientManagementView.setText(data[7]);
        } else {
            nutrientCard.setVisibility(View.GONE);
        }

        if (!data[8].equals("null") && data[8].length() != 0) {
            descCard.setVisibility(View.VISIBLE);
            descriptionView.setText(data[8]);
        } else {
            descCard.setVisibility(View.GONE);
        }
        // The image at data[5] is loaded last, as a bitmap, after all cards are set.
        com.bumptech.glide.Glide.with(this).asBitmap().load(data[5]).into(mainImage);
    }

    /**
     * Used when there is an image but no advisory: the advisory panel is hidden and the no-data
     * view is shown instead.
     */
    public void showImage(String path) {
        com.bumptech.glide.Glide.with(this).asBitmap().load(path).into(mainImage);
        advisoryLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);


    }
}
