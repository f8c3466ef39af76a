/*
 * Dialog button handler that dismisses its dialog and then starts FarmInputs for the current farm.
 * The static openFarmInputs builds that intent and is also called by FarmInputsClickListener.
 */
package app.farm;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.FarmOperations.FarmInputs;
import com.norlelio.renletia.navDrawer.FarmDetails;

/** "Go to edit" of the no-crop-type dialog: closes it and opens the farm's crop inputs. */
public final class FarmInputsLaunchClick implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final AlertDialog dialog;
    public final String title;
    public final String description;

    public FarmInputsLaunchClick(FarmDetails farmDetails, AlertDialog dialog, String title, String description) {
        this.farmDetails = farmDetails;
        this.dialog = dialog;
        this.title = title;
        this.description = description;
    }

    /** FarmInputs with the farm's id, name, sowing age and date, crop and variety. */
    static void openFarmInputs(FarmDetails fd) {
        Intent intent = new Intent(fd, FarmInputs.class);
        // Id, name, crop age and crop type come from FarmDetails statics and only variety from the
        // instance, so the values are whatever the statics last held.
        intent.putExtra("farmid", FarmDetails.farmId);
        intent.putExtra("farmname", FarmDetails.farmName);
        intent.putExtra("sowingAge", FarmDetails.cropAge);
        // The sowing date is derived from the crop age in days by daysAgoToDate.
        intent.putExtra("sowingDate", FarmDetails.daysAgoToDate(FarmDetails.cropAge));
        intent.putExtra("cropType", FarmDetails.cropType);
        intent.putExtra("variety", fd.variety);
        // This static flag is raised before the new screen starts, for FarmDetails to read later.
        FarmDetails.needsRefresh = true;
        fd.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before the activity switch, so it is not left open behind
        // FarmInputs.
        dialog.dismiss();
        openFarmInputs(farmDetails);
    }
}
