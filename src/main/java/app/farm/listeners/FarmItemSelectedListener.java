/*
 * Connects the crop type spinner to selectCrop, which this listener and
 * CropSearchItemClickListener both use to store a crop on the screen and set up its variety
 * controls. AddFarm does that work itself; for AddGardenTerrace selectCrop chooses between a
 * variety spinner for crops with a fixed list and a free variety text for the rest.
 * NextButtonClickListener later reads the text only while it is visible, so the visibility set
 * here decides which variety is submitted.
 */
package app.farm.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.norlelio.renletia.addFarms.AddFarm;
import com.norlelio.renletia.addFarms.AddGardenTerrace;

import app.util.AppConstants;

/**
 * Crop type spinner of the crop popup (AddFarm, AddGardenTerrace): the English name at the same
 * position becomes the screen's crop, then the variety spinner or text is set up for it.
 */
public final class FarmItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final FragmentActivity screen;
    public final String[] englishCrops;
    public final RelativeLayout varietyLayout;
    public final EditText varietyText;
    public final Spinner varietySpinner;

    public FarmItemSelectedListener(FragmentActivity screen, String[] englishCrops, RelativeLayout varietyLayout, EditText varietyText, Spinner varietySpinner) {
        this.screen = screen;
        this.englishCrops = englishCrops;
        this.varietyLayout = varietyLayout;
        this.varietyText = varietyText;
        this.varietySpinner = varietySpinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is no crop, as FarmInputs treats it.
        selectCrop(screen, position == 0 ? "" : englishCrops[position], varietyLayout, varietyText, varietySpinner);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /** Makes crop the screen's crop and shows its varieties, as AddFarm.setupCropSpinner does. */
    public static void selectCrop(FragmentActivity screen, String crop, RelativeLayout varietyLayout, EditText varietyText, Spinner varietySpinner) {
        // Any screen that is not AddFarm is cast to AddGardenTerrace, so only these two may be
        // passed.
        if (screen instanceof AddFarm) {
            AddFarm addFarm = (AddFarm) screen;
            addFarm.croptype = crop;
            addFarm.setupCropSpinner(varietyLayout, varietyText, varietySpinner);
            return;
        }
        final AddGardenTerrace terrace = (AddGardenTerrace) screen;
        terrace.cropType = crop;
        if (terrace.editText != null) terrace.editText.setVisibility(View.GONE);
        final String[] varieties;
        // Only these three crop names have a variety list; an empty crop, from spinner position 0,
        // takes the text path.
        if (crop.equals("Paddy")) {
            varieties = AppConstants.RICE_VARIETIES;
        } else if (crop.equals("Paddy-Basmati")) {
            varieties = AppConstants.BASMATI_VARIETIES;
        } else if (crop.equals("Date Palm")) {
            varieties = AppConstants.DATE_VARIETIES;
        } else {
            varieties = null;
        }
        if (varieties == null) {
            // Bamboo gets a prefilled editable variety, every other crop an empty one.
            terrace.cropVariety = crop.equals("Bamboo") ? "Bambusa tulda" : "";
            varietyText.setText(terrace.cropVariety);
            varietyText.setVisibility(View.VISIBLE);
            varietyLayout.setVisibility(View.GONE);
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(terrace, android.R.layout.simple_spinner_item, varieties);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        varietySpinner.setAdapter(adapter);
        // Set before the spinner listener is attached, so a variety exists even if no selection
        // event arrives.
        terrace.cropVariety = varieties[0];
        varietyText.setVisibility(View.GONE);
        varietyLayout.setVisibility(View.VISIBLE);
        varietySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the adapter shows, so it always names a listed
                // variety.
                terrace.cropVariety = varieties[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No selection falls back to the first variety rather than keeping the last one.
                terrace.cropVariety = varieties[0];
            }
        });
    }
}
