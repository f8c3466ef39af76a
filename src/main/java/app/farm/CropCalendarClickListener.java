/*
 * Click on the crop calendar header. FarmSections decides whether the section is locked and opens
 * or shuts the card; when the card opens, the calendar for the stored crop type and age is
 * requested and an analytics event is logged.
 */
package app.farm;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * Expands or collapses the crop calendar (paid farms); on expand the calendar of the farm's crop
 * and sowing age is loaded.
 */
public final class CropCalendarClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final CardView card;

    public CropCalendarClickListener(FarmDetails farmDetails, CardView card) {
        this.farmDetails = farmDetails;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        // A locked section stops here and the card stays as it is.
        if (FarmSections.isLocked(fd, fd.getString(R.string.cropcalender))) {
            return;
        }
        // toggle returns the new open state, which is stored back so that the next click flips it
        // again.
        fd.isCalendarEnabled = FarmSections.toggle(card, fd.cropCalendarEcIcon, fd.isCalendarEnabled);
        if (fd.isCalendarEnabled) {
            // With no crop type the card is open but empty; the dialog asks for a crop, and no
            // request or analytics event goes out.
            if (FarmDetails.cropType.equals("")) {
                fd.showNoCropTypeDialog(fd.getString(R.string.cropcalender), fd.getString(R.string.nocroptype));
                return;
            }
            fd.calendarProgressBar.setVisibility(View.VISIBLE);
            fd.loadCropCalendar(FarmDetails.cropType, FarmDetails.cropAge, fd.variety);
            app.analytics.AnalyticsLogger.logEvent(fd, FarmDetails.farmId, "CropCalendar");
        }
    }
}
