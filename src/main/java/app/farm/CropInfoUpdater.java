/*
 * Runnable posted with the crop details from the farm answer. run writes the crop type and age
 * into the static FarmDetails fields and fills the detail text views, then may open one dialog:
 * either the no-crop-type dialog or the harvest dialog. Tank farms get no dialog.
 */
package app.farm;

import android.widget.TextView;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * Shows the farm's crop details (crop, variety, age in days, sowing date, soil type) on the UI
 * thread and keeps crop and age in FarmDetails. A farm without a crop type is offered the crop
 * inputs; a crop older than a season (more than 150 days) gets the harvest message.
 */
public final class CropInfoUpdater implements Runnable {
    public final FarmDetails farmDetails;
    public final String soilType;
    public final String cropType;
    public final String days;
    public final String sowingDate;
    public final String variety;

    public CropInfoUpdater(FarmDetails farmDetails, String soilType, String cropType, String days, String sowingDate, String variety) {
        this.farmDetails = farmDetails;
        this.soilType = soilType;
        this.cropType = cropType;
        this.days = days;
        this.sowingDate = sowingDate;
        this.variety = variety;
    }

    /**
     * Views missing from the current layout are skipped, and null text shows as empty.
     */
    static void set(FarmDetails fd, int id, String text) {
        TextView view = fd.findViewById(id);
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    @Override
    public void run() {
        FarmDetails fd = farmDetails;
        // A null crop type becomes "", which this method and the calendar click both read as
        // having no crop.
        FarmDetails.cropType = cropType == null ? "" : cropType;
        fd.soilType = soilType == null ? "" : soilType;
        // The stored age changes only for a real value, so an empty or "None" answer keeps the
        // previous age, while the view still shows the raw days.
        if (days != null && !days.equals("") && !days.equals("None")) {
            FarmDetails.cropAge = days;
        }
        set(fd, R.id.cropTypetxt, FarmDetails.cropType.replace("_", " "));
        set(fd, R.id.varietytxt, variety);
        set(fd, R.id.cropAgetxt, days);
        set(fd, R.id.sowingDatetxt, sowingDate);
        set(fd, R.id.soilTypetxt, soilType);
        if (fd.farmCategory.equalsIgnoreCase("tank")) {
            return;
        }
        if (FarmDetails.cropType.equals("")) {
            fd.showNoCropTypeDialog(fd.getString(R.string.nocroptype), fd.getString(R.string.nocroptype_desc));
            return;
        }
        try {
            // Days that are null or not numeric land in the catch and show no dialog; 151 shows
            // the harvest dialog and 150 does not.
            if (Integer.parseInt(days.trim()) > 150) {
                fd.showHarvestDialog(fd.getString(R.string.harvest_message));
            }
        } catch (Exception ignored) {
        }
    }
}
