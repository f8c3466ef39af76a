/*
 * Day navigation for the crop calendar. FarmDetails.cropAge is the sowing age and
 * fd.sowingDaysOffset is the shift from it; show turns the two into a day number, a calendar date,
 * a label and a reload.
 */
package app.farm;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Moves the crop calendar to another day after sowing and reloads it for that day. */
final class CalendarDays {
    private CalendarDays() {
    }

    /**
     * A cropAge that is not a number counts as day 0; only NumberFormatException is caught.
     */
    static int sowingAge() {
        try {
            return Integer.parseInt(FarmDetails.cropAge.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows day (sowing age + offset) with its calendar date and loads its activities. */
    static void show(FarmDetails fd, String crop, String variety) {
        // The day is clamped at 0 and the offset is rewritten to match, so age 10 with offset -15
        // gives day 0 and offset -10.
        int day = Math.max(0, sowingAge() + fd.sowingDaysOffset);
        fd.sowingDaysOffset = day - sowingAge();
        fd.isDayChanged = true;
        // The shown date is today moved by the offset in whole days; offset -10 shows the date ten
        // days back.
        long millis = new Date().getTime() + fd.sowingDaysOffset * DateUtils.DAY_IN_MILLIS;
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(millis));
        fd.dateTodayText.setText(day == 0 ? fd.getString(R.string.sowedtoday) + "\n" + date
                : day + " " + fd.getString(R.string.daysofsowing) + "\n" + date
                + (fd.sowingDaysOffset == 0 ? " (" + fd.getString(R.string.today) + ")" : ""));
        ((Button) fd.findViewById(R.id.previousDay)).setVisibility(day == 0 ? View.INVISIBLE : View.VISIBLE);
        // loadCropCalendar receives the clamped day as text.
        fd.loadCropCalendar(crop, String.valueOf(day), variety);
    }
}
