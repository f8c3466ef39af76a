/*
 * Moves the crop calendar one day back for the given crop and variety.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/** Shows the crop calendar of the previous day. */
public final class PreviousDayClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final String crop;
    public final String variety;

    public PreviousDayClickListener(FarmDetails farmDetails, String crop, String variety) {
        this.farmDetails = farmDetails;
        this.crop = crop;
        this.variety = variety;
    }

    @Override
    public void onClick(View view) {
        // Shares sowingDaysOffset with NextDayClickListener. Nothing here stops it from going
        // below 0, and CalendarDays.show then reads the new value.
        farmDetails.sowingDaysOffset -= 1;
        CalendarDays.show(farmDetails, crop, variety);
    }
}
