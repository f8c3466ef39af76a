/*
 * Click handler that moves the crop calendar back to sowing day. It sets the offset so that the
 * sowing age plus the offset is 0, then lets CalendarDays show that day.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/** Shows the crop calendar from the start: the activities due before and at plantation (day 0). */
public final class BeforePlantationClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final String crop;
    public final String variety;
    public final int kind;

    public BeforePlantationClickListener(FarmDetails farmDetails, String crop, String variety, int kind) {
        this.farmDetails = farmDetails;
        this.crop = crop;
        this.variety = variety;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // With a crop age of 12 the offset becomes -12, and CalendarDays shows day 0.
        farmDetails.sowingDaysOffset = -CalendarDays.sowingAge();
        CalendarDays.show(farmDetails, crop, variety);
    }
}
