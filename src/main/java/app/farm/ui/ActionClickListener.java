/*
 * Handles one button click for one of three screens, chosen by kind, and casts target to
 * FarmInputs, ChangeLanguage or AddFarm to match. Each branch first checks its inputs and leaves
 * early with a toast or a logged error, so no state changes on bad input. The crop branch saves to
 * the database, copies the result into static fields of FarmDetails and raises refresh flags there
 * and on NewhomeFragment before finishing. The farm-name branch ends by handing the map's tap,
 * drag and info-window events to new listeners that each hold the AddFarm.
 */
package app.farm.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.norlelio.renletia.FarmOperations.FarmInputs;
import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddFarm;
import com.norlelio.renletia.addFarms.MarkerDragListener;
import com.norlelio.renletia.addFarms.MarkerInfoAdapter;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import java.text.ParseException;

import app.handlers.FarmMapListener;
import ga.FarmDatabaseHelper;

/**
 * kind 0: FarmInputs save (stores the crop details of the farm). kind 1: ChangeLanguage's Bengali
 * button. kind 2: AddFarm next (checks the
 * farm name, hides the name panel and lets map taps draw the boundary).
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * target is cast according to kind only when a click arrives, so a mismatched pair fails with
     * ClassCastException at that point, not at construction.
     */
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 and 1 are matched explicitly, so any other kind, not just 2, runs the AddFarm
        // branch.
        switch (kind) {
            case 0: {
                FarmInputs inputs = (FarmInputs) target;
                if (inputs.selectedCropType.equals("")) {
                    Toast.makeText(inputs, inputs.getString(R.string.crop_type), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (inputs.sowingDate.equals("")) {
                    Toast.makeText(inputs, inputs.getString(R.string.selectdate), Toast.LENGTH_SHORT).show();
                    return;
                }
                String variety = inputs.selectedVariety;
                // When the free-text variety field is visible, its trimmed text replaces the
                // selected variety, even if it is empty.
                if (inputs.varietyEdit.getVisibility() == View.VISIBLE) {
                    variety = inputs.varietyEdit.getText().toString().trim();
                }
                String cropAge;
                try {
                    // If the sowing date cannot be parsed, the error is only printed and the
                    // method returns, so nothing is saved and the screen stays open.
                    cropAge = inputs.daysSinceSowing(inputs.sowingDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                // Stored as in the rest of the table: crop with underscores, sowing date yyyy-MM-dd.
                inputs.databaseHelper.updateFarmDetails(inputs.farmId, inputs.selectedCropType.replace(" ", "_"), cropAge, inputs.sowingDateIso, variety);
                FarmDetails.cropType = inputs.selectedCropType;
                FarmDetails.cropAge = cropAge;
                FarmDetails.needsRefresh = true;
                NewhomeFragment.refreshPending = true;
                inputs.finish();
                return;
            }
            case 1: {
                ChangeLanguage changeLanguage = (ChangeLanguage) target;
                // Backgrounds are reset first so that only the Bengali button keeps the rounded
                // background; the choice is only recorded in selectedLanguage here.
                changeLanguage.resetLanguageBackgrounds();
                changeLanguage.bengaliButton.setBackgroundResource(R.drawable.button_bg_rounded);
                changeLanguage.selectedLanguage = "bn";
                return;
            }
            default: {
                AddFarm addFarm = (AddFarm) target;
                String name = addFarm.farmNameView.getText().toString().trim();
                // The name is trimmed first, so a name made only of spaces counts as empty.
                if (name.equals("")) {
                    Toast toast = Toast.makeText(addFarm, R.string.no_name_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Any stored farm with the same name, that is a count above 0, blocks the step.
                if (new FarmDatabaseHelper(addFarm).countFarmsByName(name) > 0) {
                    Toast toast = Toast.makeText(addFarm, R.string.farm_exist_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // The map listeners are set only after both name checks pass.
                addFarm.farmDetailsLayout.setVisibility(View.GONE);
                addFarm.clearPending = true;
                addFarm.googleMap.setOnMapClickListener(new FarmMapListener(addFarm));
                addFarm.googleMap.setOnMarkerDragListener(new MarkerDragListener(addFarm));
                addFarm.googleMap.setInfoWindowAdapter(new MarkerInfoAdapter(addFarm));
                addFarm.googleMap.setOnInfoWindowClickListener(new app.tasks.CallbackHub(addFarm));
            }
        }
    }
}
