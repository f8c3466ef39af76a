/*
 * Irrigation advisory form: a spinner sets irrigationFactor from the chosen irrigation type, a
 * switch changes the mode through IrrigationModeListener, and the save button hands off to
 * FarmActionListener. The public fields (cards, texts, mode icon, isSwitchChecked,
 * irrigationFactor) are the state those listeners receive along with this activity.
 * showErrorDialog and showProgress are public helpers. The result card starts hidden and is hidden
 * again whenever the spinner selection changes.
 */
package com.norlelio.renletia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.renletia.handlers.FarmActionListener;
import app.renletia.handlers.IrrigationDialogListener;
import app.renletia.handlers.IrrigationModeListener;
import app.ui.support.AppContext;

import app.util.DialogStyleHelper;

public class Irrigation extends AppContext {

    public static final int DEFAULT_MODE = Context.MODE_PRIVATE;
    public ProgressDialog progressDialog;
    public Button saveButton;
    public TextView resultText, switchText;
    public boolean isSwitchChecked = false;
    /**
     * Holds the factor as a string. It stays empty until the spinner reports a selection, then
     * becomes "0.9", "0.6" or "0.75" by position.
     */
    public String irrigationFactor = "";
    public CardView irrigationTimeCard, irrigationFreqCard, resultCard;
    public ImageView modeIcon;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The same error dialog as elsewhere, except that it is widened to 90% of the screen when this
     * method calls show(). For example, a 1080-pixel-wide display gives (int)(1080*0.9) = 972
     * pixels wide, with the height wrapping the content.
     */
    public void showErrorDialog(String errorTitle, String errorText) {
        AlertDialog.Builder dialogBuilder;
        AlertDialog alertDialog;
        dialogBuilder = new AlertDialog.Builder(this, R.style.my_dialog);
        // Get the layout inflater
        View view = getLayoutInflater().inflate(R.layout.dailog_show_error, null);
        Button okBtn = view.findViewById(R.id.okbtn);
        TextView title = view.findViewById(R.id.dialog_title);
        TextView desc = view.findViewById(R.id.dailog_desc);
        title.setText(errorTitle);
        desc.setText(errorText);
        // Pass null as the parent view because its going in the dialog layout
        dialogBuilder.setView(view);
        alertDialog = dialogBuilder.create();
        // The width is applied only in this branch, after show(); when the helper reports the
        // dialog is already showing, it keeps whatever size the helper gave it.
        if (!DialogStyleHelper.isShowingAfterSetup(DEFAULT_MODE, alertDialog.getWindow(), alertDialog)) {
            alertDialog.show();
            // Calculate the desired width of the dialog
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            double widthPercentage = 0.9; // Percentage of screen width
            int dialogWidth = (int) (displayMetrics.widthPixels * widthPercentage);

            // Set the width and wrap the content for the dialog

            alertDialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The OK button is handed to IrrigationDialogListener with the dialog and code 0.
        okBtn.setOnClickListener(new IrrigationDialogListener(alertDialog, 0));
    }

    // show or hide the progress dialog
    public void showProgress(boolean value) {

        // A dialog still on screen is dismissed first, so at most one progress dialog from this
        // method is visible at a time.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (value) {
            // A fresh dialog is built on every show rather than reusing the old one.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Calculating");
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irrigation);
        setTitle(getString(R.string.irrigationadvisoary));
        Spinner spinner = findViewById(R.id.spinner_irr_type);
        saveButton = findViewById(R.id.savebtn);
        resultText = findViewById(R.id.resulttxt);
        switchText = findViewById(R.id.switchText);
        Switch mySwitch = findViewById(R.id.switchMode);
        irrigationTimeCard = findViewById(R.id.cardIrrTime);
        irrigationFreqCard = findViewById(R.id.cardIrrFreq);
        modeIcon = findViewById(R.id.modeIcon);
        resultCard = findViewById(R.id.resultCard);
        // The screen starts with the result hidden and the time card visible, with the switch text
        // and button label set for getting irrigation days.
        resultCard.setVisibility(View.GONE);
        irrigationTimeCard.setVisibility(View.VISIBLE);
        // set the intial text
        switchText.setText(getString(R.string.ineedfrequencyofirrigation));
        saveButton.setText(getString(R.string.getirrigationdays));

        // The order of entries in this array must line up with the positions 0, 1 and 2 that are
        // mapped to factors below.
        String[] arraySpinner = getResources().getStringArray(R.array.irrigationtype);
        modeIcon.setImageResource(R.drawable.calendar1);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back button
        // on click of switch button change UI
        mySwitch.setOnCheckedChangeListener(new IrrigationModeListener(this));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Spinner click listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking the second entry (position 1) sets "0.6"; a position above
                // 2 leaves the previous value in place.
                if (position == 0)
                    irrigationFactor = String.valueOf(0.9);

                else if (position == 1)
                    irrigationFactor = String.valueOf(0.6);
                else if (position == 2)
                    irrigationFactor = String.valueOf(0.75);
                // Hidden on every selection, so that a result shown for the previous type does not
                // stay on screen.
                resultCard.setVisibility(View.GONE);
                System.out.println("irr_type_spinner: " + irrigationFactor);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the first type's factor "0.9" is used.
                irrigationFactor = String.valueOf(0.9);
                System.out.println("irr_type_spinner: " + irrigationFactor);
            }

        });
        // FarmActionListener receives this activity and code 0, which gives it access to the
        // public fields above.
        saveButton.setOnClickListener(new FarmActionListener(this, 0));

    }
}
