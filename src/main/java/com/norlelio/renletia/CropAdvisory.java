/*
 * Fills a tabbed advisory screen for one farm's crop, either from a server response or from the
 * list already held in FarmDetails.adviceList. Both paths finish with the same two calls:
 * setLocalizedCropTitle with the first entry's crop name, and then setupTabs. setupTabs creates
 * one tab for each category present and binds the fragments through CropPagerAdapter. On the
 * network path, a non-cancelable loading dialog covers the Volley request and is replaced by an
 * error dialog when the request or the parsing fails. advisoryList and tabTitles are static and
 * are reassigned each time onCreate runs.
 */
package com.norlelio.renletia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.renletia.handlers.AdvisoryListFragment;
import app.renletia.handlers.DialogDismissListener2;
import app.renletia.handlers.LanguageClickListener;
import app.prefs.SessionStore;
import app.ui.support.AppContext;
import app.util.ActivityTracker;
import app.ui.RequestRetryHelper;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.util.DialogStyleHelper;
import com.google.android.material.tabs.TabLayout;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import app.model.CropAdvice;
import app.model.ImageItem;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Shows disease and pest advisories for one farm's crop in tabs. Data comes from the server when a
 * "farmid" extra is present, otherwise from a copy of FarmDetails.adviceList.
 */
public class CropAdvisory extends AppContext {

   /**
    * farmId is sent as the farm_id query parameter. When savedSource equals "saved", back
    * navigation reopens NavigationDrawerActivity. Both fields start as "".
    */
   public String farmId="", savedSource ="";
   /**
    * The single loading dialog this screen tracks; showLoading dismisses it before building a new
    * one, so only one loading dialog from here is showing at a time.
    */
   public AlertDialog loadingDialog;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ArrayList<Fragment> fragments;

    public static ArrayList<CropAdvice> advisoryList;

    /**
     * Holds internal keys, "Diesase" and "Pest" in that order, rather than display text.
     * getPageTitle compares against the same spellings, so a key changed in one place must be
     * changed in the other.
     */
    public static ArrayList<String> tabTitles;

    /**
     * setupTabs sets these flags when any entry has a non-empty disease or pest. Nothing in this
     * class resets them to false.
     */
    public boolean hasDisease=false,hasPest=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_advisory);
        ActivityTracker.track(CropAdvisory.this);

        ImageView imgBackBtn = (ImageView) findViewById(R.id.toolbarBackButton);
        imgBackBtn.setOnClickListener(new LanguageClickListener(CropAdvisory.this, NO_TYPE));

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.ViewPager);




        tabTitles=new ArrayList<>();
        fragments=new ArrayList<>();

        Bundle extras = getIntent().getExtras();

        try {
            // A "farmid" extra selects the server path, which fills advisoryList asynchronously;
            // any other case copies the local list and builds the tabs at once.
            if (extras != null) {

                if(extras.containsKey("farmid"))
                {
                    farmId =extras.getString("farmid");
                    advisoryList =new ArrayList<>();
                    fetchCropAdvisory();
                }
                else
                {
                    advisoryList =new ArrayList<>(FarmDetails.adviceList);
                    // get(0) throws IndexOutOfBoundsException when FarmDetails.adviceList is
                    // empty. The catch below then only prints it, and the screen is left with no
                    // tabs or title.
                    setLocalizedCropTitle(advisoryList.get(0).cropName.trim());
                    setupTabs();
                }

                // Read after fetchCropAdvisory has returned, but the response arrives later on the
                // main thread, so savedSource is already set before any response handling or back
                // press.
                if(extras.containsKey("saved"))
                    savedSource =extras.getString("saved");

            }
            else
            {
                advisoryList =new ArrayList<>(FarmDetails.adviceList);
                setLocalizedCropTitle(advisoryList.get(0).cropName.trim());
                setupTabs();


            }
        }
        catch (Exception e)
        {
            // Any failure during setup, including an empty local list, is only printed; the
            // activity stays open.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Type code passed to LanguageClickListener and DialogDismissListener2.
     */
    private static final int NO_TYPE = 0;

    /**
     * Builds the URL from the baseUrl string resource, the stored API key and farmId. For example,
     * base B, key K and farm 12 give B + "cropadvisory/info?key=K&farm_id=12". It shows the
     * loading dialog first, then enqueues the request; the listeners below run when it completes.
     */
    public void fetchCropAdvisory() {
        String url = getString(R.string.baseUrl) + "cropadvisory/info?key=" + SessionStore.getApiKey(CropAdvisory.this)
                + "&farm_id=" + farmId ;
        showLoading(true);
        // A new RequestQueue is created for each call, rather than reusing a shared queue.
        RequestQueue queue = Volley.newRequestQueue(CropAdvisory.this);
        StringRequest jsonObjectRequest = new StringRequest
                (0, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if(response!=null){
                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                // An empty JSON array skips all parsing; only the
                                // showLoading(false) at the end of onResponse runs, so no tabs and
                                // no dialog appear.
                                if(jsonArray.length()!=0) {

                                    advisoryList =new ArrayList<>();

                                    // Json parsing
                                    String date, cropName, disease, pest, affectedPart, modeOfSpreading,
                                            pathogen, solution, stageOfInfection, symptom;

                                    JSONObject object;


                                    ArrayList<ImageItem> disease_image_list=new ArrayList<>();
                                    ArrayList<ImageItem> pest_image_list=new ArrayList<>();


                                    // Date, Crop_name, Affected_Part, Mode_of_Spread, Pathogen,
                                    // Solution, Stage_of_Infection and Symptoms are required. A
                                    // missing one throws JSONException, which abandons the whole
                                    // response and shows the no-advisory dialog. Disease and Pest
                                    // are optional and default to "".
                                    for(int i = 0; i < jsonArray.length(); i++){
                                        object = jsonArray.getJSONObject(i);
                                        date = object.getString("Date");
                                        cropName = object.getString("Crop_name");

                                        disease = "";
                                        if(object.has("Disease"))
                                        {
                                            disease = object.getString("Disease");
                                            disease_image_list=new ArrayList<>();
                                            JSONArray images=new JSONArray();

                                            // When the image-url key is absent, images stays an
                                            // empty array, so the loop adds nothing and the list
                                            // for this category is empty.
                                            if(object.has("Disease_img_url"))
                                                images = object.getJSONArray("Disease_img_url");

                                            for(int j=0;j<images.length();j++)
                                            {
                                                disease_image_list.add(new ImageItem(images.getString(j)));
                                            }

                                        }

                                        pest = "";
                                        if(object.has("Pest"))
                                        {
                                            pest = object.getString("Pest");
                                            pest_image_list=new ArrayList<>();
                                            JSONArray images=new JSONArray();

                                            if(object.has("Pest_img_url"))
                                                images = object.getJSONArray("Pest_img_url");

                                            for(int j=0;j<images.length();j++)
                                            {
                                                pest_image_list.add(new ImageItem(images.getString(j)));
                                            }

                                        }

                                        affectedPart = object.getString("Affected_Part");
                                        modeOfSpreading = object.getString("Mode_of_Spread");
                                        pathogen = object.getString("Pathogen");
                                        solution = object.getString("Solution");
                                        stageOfInfection = object.getString("Stage_of_Infection");
                                        symptom = object.getString("Symptoms");

                                        advisoryList.add(new CropAdvice(date, cropName, disease, pest, affectedPart, modeOfSpreading,
                                                pathogen, solution, stageOfInfection, symptom,disease_image_list,pest_image_list));
                                    }
                                    System.out.println("rawCropAdvArraylist.size() :"+ advisoryList.size());
                                    if (advisoryList.size()!=0)
                                    {
                                        setLocalizedCropTitle(advisoryList.get(0).cropName.trim());
                                        setupTabs();
                                        showLoading(false);
                                    }
                                    else
                                    {
                                        showLoading(false);
                                        showErrorDialog(CropAdvisory.this,
                                                getString(R.string.noadvisoryavailable),
                                                getString(R.string.nocropadvisoryavailable));
                                    }
                                }

                            } catch (JSONException e) {
                                // Also reached when the response body is not a JSON array at all,
                                // for example an error object from the server.
                                e.printStackTrace();
                                e.printStackTrace();
                                showLoading(false);
                                showErrorDialog(CropAdvisory.this,
                                        getString(R.string.noadvisoryavailable),
                                        getString(R.string.nocropadvisoryavailable));

                            }
                        }
                        // Runs on every non-null response, including after the branches above have
                        // already dismissed the dialog; showLoading checks isShowing, so calling
                        // it twice does nothing extra.
                        showLoading(false);



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoading(false);
                        String errorTitle, errorMessage;
                        // NoConnectionError and TimeoutError get their own title and message; any
                        // other Volley error falls back to the generic unable-to-connect pair.
                        if (error instanceof NoConnectionError) {
                            errorTitle = getString(R.string.servernotreachable);
                            errorMessage = getString(R.string.tryagainlater);
                        } else if (error instanceof TimeoutError) {
                            errorTitle = getString(R.string.conntimeout);
                            errorMessage = getString(R.string.serverdidnotrespond);
                        } else {
                            errorTitle = getString(R.string.unabletoconnect);
                            errorMessage = getString(R.string.checkinternetconn);
                        }

                        showErrorDialog(CropAdvisory.this, errorTitle, errorMessage);

                    }
                });


        RequestRetryHelper.applyRetryPolicy(1.0f,5000,
                1, jsonObjectRequest);

        queue.add(jsonObjectRequest);

    }

    /**
     * true replaces any showing loading dialog with a new one; false only dismisses it, and does
     * nothing if none is showing.
     */
    public void showLoading(boolean status) {

        if (status) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CropAdvisory.this, R.style.my_dialog);
            LayoutInflater inflater = CropAdvisory.this.getLayoutInflater();
            @SuppressLint("InflateParams")
            View vchView = inflater.inflate(R.layout.dailog_show_loading, null);
            alertDialogBuilder.setView(vchView);
            loadingDialog = alertDialogBuilder.create();
            // The transparent window background leaves only the inflated loading layout visible.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back presses and outside touches cannot close it, so only showLoading(false) removes
            // it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();

        } else  {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    /**
     * Static, so it needs the activity passed in for its inflater, resources and theme.
     */
    public static void showErrorDialog(final CropAdvisory activity,
                                       String errorTitle, String errorMessage) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.my_dialog);
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams")
        View vchView = inflater.inflate(R.layout.dailog_show_error, null);
        Button okBtn = (Button) vchView.findViewById(R.id.okbtn);
        TextView title = (TextView) vchView.findViewById(R.id.dialog_title);
        TextView errorDescription = (TextView) vchView.findViewById(R.id.dailog_desc);

        title.setText(errorTitle);
        errorDescription.setText(errorMessage);

        alertDialogBuilder.setView(vchView);
        final AlertDialog conditionFalseDialog = alertDialogBuilder
                .create();

        // The dialog is shown and sized here only when DialogStyleHelper.isShowingAfterSetup
        // returns false for it.
        if (!DialogStyleHelper.isShowingAfterSetup(0,
                conditionFalseDialog.getWindow(),
                conditionFalseDialog)) {
            conditionFalseDialog.show();
            // Width is 90% of the screen width, truncated to an int; for example, 1080 px gives
            // 972 px, with the height wrapping the content.
            conditionFalseDialog.getWindow().setLayout(
                    (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // The OK listener is attached whether or not this method showed the dialog itself.
        okBtn.setOnClickListener(new DialogDismissListener2(conditionFalseDialog, NO_TYPE));
    }





    /**
     * Expects tabTitles and fragments to be empty on entry, since it only appends to them. For
     * example, entries with disease "X"/pest "" and disease ""/pest "Y" set both flags and give
     * two tabs, Disease then Pest. When every entry has both fields empty, no tab is created.
     */
    public void setupTabs()
    {
        for (int i=0;i<advisoryList.size();i++)
        {
            if(!advisoryList.get(i).disease.equals(""))
                hasDisease=true;
            if(!advisoryList.get(i).pest.equals(""))
                hasPest=true;
        }

        if(hasDisease)
            tabTitles.add("Diesase");
        if(hasPest)
            tabTitles.add("Pest");

        // Each tab gets its own AdvisoryListFragment whose mCategory is the tab's internal key, so
        // fragments[i] always pairs with tabTitles[i].
        for(int j=0;j<tabTitles.size();j++)
        {
            AdvisoryListFragment fragment = new AdvisoryListFragment();
            fragment.mCategory = tabTitles.get(j);
            fragments.add(fragment);
        }


        // getSupportFragmentManager hosts the pages, and setupWithViewPager reads the tab labels
        // from the adapter's getPageTitle.
        CropPagerAdapter fragPagerAd=new CropPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragPagerAd);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Reads the outer activity's fragments and tabTitles by position. setupTabs builds the two
     * lists together, so they have the same length.
     */
    public class CropPagerAdapter extends FragmentPagerAdapter {

        public CropPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from tabTitles, and getItem indexes fragments with the same
            // positions.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ActivityTracker.track(CropAdvisory.this);
            // The internal keys are mapped to localized strings; any other title would be returned
            // as stored.
            if(tabTitles.get(position).equals("Diesase"))
                return getString(R.string.disease);
            if(tabTitles.get(position).equals("Pest"))
                return getString(R.string.pest);
            return tabTitles.get(position);
        }
    }


    /**
     * Finds cropType in the English crop_type array and uses the same index in the
     * current-language array. For example, a match at English index 3 gives current entry 3 + " "
     * + the cropadvisory string. The two arrays must list crops in the same order. When nothing
     * matches and the name is neither paddy variant, the title is left unchanged.
     */
    public void setLocalizedCropTitle(String cropType)
    {
        // A copied Configuration forced to "en" builds a separate Resources object, so the
        // comparison runs against English names without changing the activity's own locale.
        Configuration conf = new Configuration(this.getResources().getConfiguration());
        Locale locale = new Locale("en");
        conf.locale = locale;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        Resources mResources=new Resources(getAssets(),displayMetrics,conf);

        String cropAgainstLang[] = mResources.getStringArray(R.array.crop_type);
        for (int i=0;i<cropAgainstLang.length;i++)
        {
            System.out.println("setCropTypeLocal: "+cropType+"--"+ cropAgainstLang[i]);
            if(cropType.equals(cropAgainstLang[i]))
            {
                ActivityTracker.track(CropAdvisory.this);

                String cropDetails_en[] = getResources().getStringArray(R.array.crop_type);

                TextView toolBarTitle = (TextView) findViewById(R.id.toolBarTitle);
                // The title uses the entry at the matched index from the localized array.
                toolBarTitle.setText(cropDetails_en[i]+" "+getString(R.string.cropadvisory));
                setTitle(cropDetails_en[i]+" "+getString(R.string.cropadvisory));

                break;
            }
            else if(cropType.equals("Paddylong") || cropType.equals("Paddymedium"))
            {
                // This branch is tested on any index that does not match, so the outcome is
                // settled at index 0: either cropType equals the first English entry, or a paddy
                // variant gets the crop17 title.
                ActivityTracker.track(CropAdvisory.this);
                TextView toolBarTitle = (TextView) findViewById(R.id.toolBarTitle);
                toolBarTitle.setText(getString(R.string.crop17)+" "+getString(R.string.cropadvisory));

                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Only an advisory opened with "saved" returns to the home screen. FLAG_ACTIVITY_CLEAR_TOP
        // makes an existing NavigationDrawerActivity in the task come forward, with the activities
        // above it removed.
        if(savedSource.equals("saved"))
        {
            Intent homeIntent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }
        CropAdvisory.this.finish();

    }


}
