/*
 * Opens a date picker for the sowing date and writes the pick to the given text and to the hosting
 * screen, which must be AddFarm or AddGardenTerrace: any other screen is cast to AddGardenTerrace.
 * Each screen works out the crop age with its own day-count method.
 */
package app.farm.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norlelio.renletia.addFarms.AddFarm;
import com.norlelio.renletia.addFarms.AddGardenTerrace;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Sowing date of the crop popup (AddFarm, AddGardenTerrace): a date dialog opening on today, no
 * later than today. The chosen date (dd/MM/yyyy) is shown in the text and kept on the screen with
 * the crop age in days.
 */
public final class CropAgeClickListener implements View.OnClickListener {
    public final FragmentActivity screen;
    public final TextView textView;
    public final int kind;

    public CropAgeClickListener(FragmentActivity screen, TextView textView, int kind) {
        this.screen = screen;
        this.textView = textView;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(screen, (view, year, month, day) -> {
            // The picker's month is zero-based, hence the plus one; day and month are written
            // without padding.
            String date = day + "/" + (month + 1) + "/" + year;
            textView.setText(date);
            try {
                if (screen instanceof AddFarm) {
                    AddFarm addFarm = (AddFarm) screen;
                    addFarm.sowingDate = date;
                    addFarm.cropage = addFarm.daysSince(date);
                } else {
                    AddGardenTerrace terrace = (AddGardenTerrace) screen;
                    terrace.sowingDate = date;
                    terrace.cropAge = AddGardenTerrace.daysSinceDate(terrace, date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Capping at the current moment blocks future dates.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
