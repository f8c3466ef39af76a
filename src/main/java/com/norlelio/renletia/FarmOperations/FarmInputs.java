/*
 * Screen for editing a farm's crop type, variety and sowing date. onCreate reads the farm's
 * current values from intent extras. For Paddy, Paddy-Basmati and Date Palm it shows a spinner
 * filled from a fixed variety list, and for any other crop it shows a free-text field. It also
 * turns a sowing age in days back into a calendar date. Crops are shown localized but stored by
 * their English name, taken from the same index of the English crop_type array. The public fields
 * hold this state for the listener, runnable and click helpers that are built with this activity,
 * and daysSinceSowing turns a dd/MM/yyyy date back into a day count.
 */
package com.norlelio.renletia.FarmOperations;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlelio.renletia.R;

import ga.FarmDatabaseHelper;

import app.util.ActivityTracker;
import app.util.AppConstants;
import app.util.AppUtils;
import app.farm.ui.ActionClickListener;
import app.farm.ui.CropItemClickListener;
import app.farm.ui.DatePalmVarietySpinnerListener;
import app.farm.ui.PaddyVarietySpinnerListener;
import app.farm.ui.BasmatiVarietySpinnerListener;
import app.farm.ui.FarmTouchListener;
import app.farm.ui.VarietySelectRunnable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.farm.ui.DialogClickListener;

@SuppressWarnings("deprecation")
public class FarmInputs extends AppCompatActivity {
    /**
     * Passed as the first argument to VarietySelectRunnable in the Paddy case; the Paddy-Basmati
     * and Date Palm cases pass 1 instead.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Values as received from the intent extras; sowingAge is a count of days held as text and
     * stays empty when no age extra was sent.
     */
    public String sowingAge = "";
    public String cropType = "";
    public String sowingDate = "";
    /**
     * Same date as sowingDate but in year-month-day order, with neither month nor day zero-padded.
     */
    public String sowingDateIso = "";
    /**
     * Entry of the fixed variety list that matches the incoming variety; it stays empty for
     * free-text crops or when no list entry matches.
     */
    public String initialVariety = "";
    public String variety = "";
    public String farmId;

    /**
     * Working copies seeded at the end of onCreate from the incoming values; the crop spinner
     * listener later overwrites selectedCropType and selectedVariety.
     */
    public String savedSowingAge = "";
    public String selectedCropType = "";
    public String selectedVariety = "";
    public TextView sowingDateText, selectedCropText;
    public EditText varietyEdit;

    public Spinner cropTypeSpinner;
    public Spinner varietySpinner;
    public RelativeLayout varietyLayout;

    public TextView cropTypeLabel, varietyLabel, sowingLabel;

    public FarmDatabaseHelper databaseHelper; // Database helper instance
    /**
     * Index of the incoming variety in its crop's list, or -1 when it is not there, in which case
     * no preselection is posted.
     */
    public int varietyIndex= 0;
    public EditText otherCropEdit;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityTracker.track(this); // Call at the beginning of activity lifecycle
        super.onCreate(savedInstanceState);
        // Set the layout for this activity
        setContentView(R.layout.activity_farm_inputs);

        cropTypeLabel = findViewById(R.id.cropnam);
        varietyLabel = findViewById(R.id.variet);
        sowingLabel = findViewById(R.id.sowing);

        cropTypeLabel.setText(getString(R.string.crop_type));
        varietyLabel.setText(getString(R.string.variety));
        sowingLabel.setText(getString(R.string.sowingdate));

        SharedPreferences preferences=getSharedPreferences("Settings",MODE_PRIVATE);

        String lan = preferences.getString("My_Lang","en");
        System.out.println("languagefamrinfupu"+lan);

        setTitle(getString(R.string.transplant));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        varietyEdit = findViewById(R.id.varietytxt);
        cropTypeSpinner = findViewById(R.id.edtspincrop_type);
        varietySpinner = findViewById(R.id.spinnervariety);
        sowingDateText = findViewById(R.id.crop_agetxt);
        varietyLayout = findViewById(R.id.rrvar);

        databaseHelper = new FarmDatabaseHelper(this);

        // Initialize TextView for displaying selected crop
        selectedCropText = findViewById(R.id.tvSelectedCrop);
        selectedCropText.setText(getString(R.string.selected_crop) + " " + getString(R.string.none));


        otherCropEdit = findViewById(R.id.etOtherCrop);

        // Retrieve data from the intent extras
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("farmid")) {
                farmId = bundle.getString("farmid");
            }
            if (bundle.containsKey("farmname")) {
                String fn = bundle.getString("farmname");
                TextView t = findViewById(R.id.farmnametxt);
                t.setText(fn);
            }
            if (bundle.containsKey("sowingAge")) {
                sowingAge = bundle.getString("sowingAge");
            }
            if (bundle.containsKey("sowingDate")) {
                sowingDate = bundle.getString("sowingDate");
            }
            if (bundle.containsKey("cropType")) {
                // Only "Arhar", in any letter case, is rewritten, so the later indexOf lookup in
                // the English crop array searches for the "Arhar/Tur" spelling.
                cropType = bundle.getString("cropType");
                if(cropType.equalsIgnoreCase("Arhar")){
                    cropType = "Arhar/Tur";
                }
            }
            if (bundle.containsKey("variety")) {
                variety = bundle.getString("variety");
                System.out.println("");

            }
            System.out.println("crType: " + cropType +" "+variety);

        }

        // Paddy and Paddy-Basmati are matched ignoring case, Date Palm only exactly; any other
        // value, including the empty default when no cropType extra was sent, takes the free-text
        // branch.
        if (cropType.equalsIgnoreCase("Paddy")) {
            ArrayAdapter<String> varietyAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, AppConstants.RICE_VARIETIES);
            varietyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            varietySpinner.setAdapter(varietyAdapter);
            varietyIndex = Arrays.asList(AppConstants.RICE_VARIETIES).indexOf(variety);
            if(varietyIndex != -1){
                initialVariety = AppConstants.RICE_VARIETIES[varietyIndex];
                // Posted on the main thread 200 ms later, so it runs after onCreate has attached
                // the adapter set just above; nothing is posted when indexOf returned -1.
                new Handler().postDelayed(new VarietySelectRunnable(DEFAULT_VALUE, this), 200);
            }
            varietyEdit.setVisibility(View.GONE);
            varietyLayout.setVisibility(View.VISIBLE);
            varietySpinner.setOnItemSelectedListener(new PaddyVarietySpinnerListener(this));

            System.out.println("finalCropVariety: " + initialVariety);
        } else if (cropType.equalsIgnoreCase("Paddy-Basmati")) {
            ArrayAdapter<String> varietyAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, AppConstants.BASMATI_VARIETIES);
            varietyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            varietySpinner.setAdapter(varietyAdapter);
            varietyIndex = Arrays.asList(AppConstants.BASMATI_VARIETIES).indexOf(variety);
            if(varietyIndex != -1){
                initialVariety = AppConstants.BASMATI_VARIETIES[varietyIndex];
                new Handler().postDelayed(new VarietySelectRunnable(1, this), 200);
            }
            varietyEdit.setVisibility(View.GONE);
            varietyLayout.setVisibility(View.VISIBLE);
            varietySpinner.setOnItemSelectedListener(new BasmatiVarietySpinnerListener(this));
        } else if (cropType.equals("Date Palm")) {
            ArrayAdapter<String> varietyAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, AppConstants.DATE_VARIETIES);
            varietyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            varietySpinner.setAdapter(varietyAdapter);
            varietyIndex = Arrays.asList(AppConstants.DATE_VARIETIES).indexOf(variety);
            if(varietyIndex != -1){
                initialVariety = AppConstants.DATE_VARIETIES[varietyIndex];
                new Handler().postDelayed(new VarietySelectRunnable(1, this), 200);
            }
            varietyEdit.setVisibility(View.GONE);
            varietyLayout.setVisibility(View.VISIBLE);
            varietySpinner.setOnItemSelectedListener(new DatePalmVarietySpinnerListener(this));
        }else {
            // Free-text crops show the incoming variety in the edit field and hide the spinner
            // row.
            initialVariety = "";
            varietyEdit.setVisibility(View.VISIBLE);
            varietyEdit.setText(variety);
            varietyLayout.setVisibility(View.GONE);
        }

        ActivityTracker.track(this);

        // Fetch crop type array and set up adapters
        String[] cropArray = getResources().getStringArray(R.array.crop_type);
        // The localized array fills the spinner and the English array is searched by the English
        // crop name; both are read from the same crop_type resource, so their positions line up.
        String[] englishCropArray = AppUtils.getEnglishResources(this).getStringArray(R.array.crop_type);

        ActivityTracker.track(this);

        ArrayAdapter<String> comadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cropArray);
        cropTypeSpinner.setAdapter(comadapter);
        // Set the currently selected item in the spinner
        int pos = Arrays.asList(englishCropArray).indexOf(cropType);
        // pos is the index of cropType in the English array, or -1 when it is not found, for
        // example when cropType is empty.
        cropTypeSpinner.setSelection(pos);

        // Initialize calendar for date selection
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // Without an age, c keeps the current time; either way the date dialog listener below
        // starts from this same Calendar.
        if (sowingAge.equals("")) {
            sowingDateText.setText(getString(R.string.selectdate));
        } else {
            long date = 0;
            try {
                Date d = new Date();
                // A signed age takes this branch: with sowingAge = "-3", date = now - (-3 - 1) x
                // 86,400,000 ms, which is four days ahead of now.
                if (sowingAge.contains("-")) {
                    date = d.getTime() - ((Long.parseLong(sowingAge) - 1) * DateUtils.DAY_IN_MILLIS);
                } else {
                    // With sowingAge = "10", date = now - 10 x 86,400,000 ms, which is ten days back at
                    // the current time of day.
                    date = d.getTime() - (Long.parseLong(sowingAge) * DateUtils.DAY_IN_MILLIS);
                }
            } catch (Exception e) {
                // An unparseable age leaves the date at the epoch
            }

            c.setTimeInMillis(date);

            // Calendar.MONTH is zero-based, hence the + 1; day and month are written without
            // zero-padding.
            sowingDateText.setText(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
            sowingDate = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
            // Same fields as sowingDate in year-month-day order, also unpadded.
            sowingDateIso = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        }

        // Snapshot of the incoming values, taken after the Arhar rewrite and the age-to-date
        // conversion.
        savedSowingAge = sowingAge;
        selectedCropType = cropType;
        // The label shows the crop name localized, while selectedCropType keeps the English form.
        selectedCropText.setText(getString(R.string.selected_crop) + " " + AppUtils.localizeCropType(this, selectedCropType));

        // The dialog listener receives c, which holds the derived sowing date or the current time.
        sowingDateText.setOnClickListener(new DialogClickListener(this, c, 0));
        // Set listener for crop type spinner selection
        cropTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each crop change resets the variety, and the branches below then set it to the
                // first entry of a fixed list or leave it empty for free-text crops.
                selectedVariety = ""; // default variety on change
                AppUtils.hideKeyboard(FarmInputs.this);
                // Position 0 counts as no crop: only selectedCropType is cleared, and the variety
                // views keep their current state.
                if (position == 0) {
                    selectedCropType = "";
                } else {
                    // Read by position from the English array, so the stored crop name is the same
                    // in every app language.
                    selectedCropType = AppUtils.getEnglishResources(FarmInputs.this)
                            .getStringArray(R.array.crop_type)[position];

                    // Unlike in onCreate, all three crop names are compared case-sensitively here.
                    if (selectedCropType.equals("Paddy")) {
                        ArrayAdapter<String> varietyAdapter = new ArrayAdapter<>(FarmInputs.this,
                                android.R.layout.simple_spinner_item, AppConstants.RICE_VARIETIES);
                        varietyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        varietySpinner.setAdapter(varietyAdapter);
                        selectedVariety = AppConstants.RICE_VARIETIES[0]; // Set default first variety
                        varietyEdit.setVisibility(View.GONE);
                        varietyLayout.setVisibility(View.VISIBLE);
                        varietySpinner.setOnItemSelectedListener(new PaddyVarietySpinnerListener(FarmInputs.this));
                    } else if (selectedCropType.equals("Paddy-Basmati")) {
                        ArrayAdapter<String> varietyAdapter = new ArrayAdapter<>(FarmInputs.this,
                                android.R.layout.simple_spinner_item, AppConstants.BASMATI_VARIETIES);
                        varietyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        varietySpinner.setAdapter(varietyAdapter);
                        selectedVariety = AppConstants.BASMATI_VARIETIES[0]; // Set default first variety
                        varietyEdit.setVisibility(View.GONE);
                        varietyLayout.setVisibility(View.VISIBLE);
                        varietySpinner.setOnItemSelectedListener(new BasmatiVarietySpinnerListener(FarmInputs.this));
                    } else if (selectedCropType.equals("Date Palm")) {
                        ArrayAdapter<String> varietyAdapter = new ArrayAdapter<>(FarmInputs.this,
                                android.R.layout.simple_spinner_item, AppConstants.DATE_VARIETIES);
                        varietyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        varietySpinner.setAdapter(varietyAdapter);
                        selectedVariety = AppConstants.DATE_VARIETIES[0]; // Set default first variety
                        varietyEdit.setVisibility(View.GONE);
                        varietyLayout.setVisibility(View.VISIBLE);
                        varietySpinner.setOnItemSelectedListener(new DatePalmVarietySpinnerListener(FarmInputs.this));
                    } else {
                        selectedVariety = "";
                        varietyEdit.setVisibility(View.VISIBLE);
                        varietyLayout.setVisibility(View.GONE);
                    }

                    System.out.println("SelectedCrop: " + selectedCropType + " - " + selectedVariety);

                    ActivityTracker.track(FarmInputs.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed
            }
        });

        // Initialize and handle save button click
        Button saveBtn = findViewById(R.id.save);
        // Save is handled by ActionClickListener with code 0, and it gets this activity and so its
        // public fields.
        saveBtn.setOnClickListener(new ActionClickListener(this, 0));

        ActivityTracker.track(this);

        // Fetch the crop type arrays
        String[] cA = getResources().getStringArray(R.array.crop_type);
        // cA and englishCrops share indexes, so CropItemClickListener receives the shown crop name
        // and its English counterpart at the same position.
        String[] englishCrops = AppUtils.getEnglishResources(this).getStringArray(R.array.crop_type);

        // Set up the adapter for the AutoCompleteTextView
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, cA);
        final AutoCompleteTextView textView = findViewById(R.id.searchCrop);
        textView.setAdapter(adapter);
        textView.setOnTouchListener(new FarmTouchListener(this, textView));
        textView.setOnItemClickListener(new CropItemClickListener(this, cA, englishCrops, textView));
    }

    // Returns the number of whole days from the given dd/MM/yyyy date until now
    public final String daysSinceSowing(String sowingDate) throws ParseException {
        // A string this pattern cannot parse throws ParseException to the caller; the unpadded
        // d/M/yyyy text built in onCreate still parses.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date sowingDateObj = sdf.parse(sowingDate);
        Date currentDate = new Date();

        long timeDiff = currentDate.getTime() - sowingDateObj.getTime();
        // Integer division truncates: a sowing date parsed as midnight ten days ago, read at 14:00
        // today, is 10 days and 14 hours old and gives 10; a future date gives zero or a negative
        // count.
        long daysSinceSowing = timeDiff / DateUtils.DAY_IN_MILLIS;

        return String.valueOf((int) daysSinceSowing);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation is sent through the back dispatcher, so it acts like pressing Back.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }



}
