/*
 * Moves the crop calendar one day forward for the given crop and variety.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/** Shows the crop calendar of the next day. */
public final class NextDayClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final String crop;
    public final String variety;

    public NextDayClickListener(FarmDetails farmDetails, String crop, String variety) {
        this.farmDetails = farmDetails;
        this.crop = crop;
        this.variety = variety;
    }

    @Override
    public void onClick(View view) {
        // sowingDaysOffset lives on FarmDetails and is shared with PreviousDayClickListener, so
        // clicks add up: starting from 0, two next clicks and one previous click leave 1. Nothing
        // bounds the value here.
        farmDetails.sowingDaysOffset += 1;
        // Called after the change so that it reads the new offset.
        CalendarDays.show(farmDetails, crop, variety);
    }
}
