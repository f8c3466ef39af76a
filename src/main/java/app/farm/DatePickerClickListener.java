/*
 * One listener class for several buttons: kind chooses the role and target is the object it acts
 * on. For the calendar kinds a click builds a date picker that opens on today, stores it in the
 * matching FarmDetails field, shows it, and then highlights the dates from the matching static
 * list. The NDVI calendar uses LoginAndDateListener, the NDTI calendar uses this object, and the
 * NDCI calendar uses ResponseHandler(2, fd), so onDateSet here serves only NDTI.
 */
package app.farm;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.navDrawer.FarmDetails;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.capture.ResponseHandler;
import app.handlers.LoginAndDateListener;
import app.model.DataPoint;

/**
 * kind 0: the NDVI calendar, 2: the NDTI calendar, 3: the NDCI calendar of FarmDetails, each
 * opening on today with the dates that have an image highlighted; 1 dismisses a dialog (home
 * screen). As date listener of the NDTI calendar it shows the image of the chosen date.
 */
public final class DatePickerClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final Object target;

    public DatePickerClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Kind 1 expects target to be an AlertDialog; every other kind expects a FarmDetails, or
        // the cast throws.
        if (kind == 1) {
            ((AlertDialog) target).dismiss();
            return;
        }
        FarmDetails fd = (FarmDetails) target;
        Calendar now = Calendar.getInstance();
        DatePickerDialog picker;
        ArrayList<String> dates;
        if (kind == 0) {
            picker = fd.ndviPicker = DatePickerDialog.newInstance(new LoginAndDateListener(fd), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dates = FarmDetails.ndviDates;
        } else if (kind == 2) {
            picker = fd.ndtiPicker = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dates = FarmDetails.ndtiDates;
        } else {
            // Any kind other than 0, 1 or 2 reaches this branch and opens the NDCI calendar.
            picker = fd.ndciPicker = DatePickerDialog.newInstance(new ResponseHandler(2, fd), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dates = FarmDetails.ndciDates;
        }
        picker.show(fd.getSupportFragmentManager(), "DatePickerDialog");
        // Without stored dates the calendar opens with no highlights.
        if (dates == null || dates.size() == 0) {
            return;
        }
        // The stored dates are eight digits: year, then month, then day.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar[] highlighted = new Calendar[dates.size()];
        for (int i = 0; i < dates.size(); i++) {
            highlighted[i] = Calendar.getInstance();
            try {
                // A date that does not parse leaves that entry at the current time, so today is
                // highlighted in its place.
                highlighted[i].setTime(format.parse(dates.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        picker.setHighlightedDays(highlighted);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        FarmDetails fd = (FarmDetails) target;
        // monthOfYear is zero-based, so one is added before padding; month index 0 with day 5
        // gives the month and day digits 0105, in the same form as DataPoint.date.
        String key = String.format(Locale.US, "%04d%02d%02d", year, monthOfYear + 1, dayOfMonth);
        // The label shows day/month/year without zero padding.
        fd.ndtiChosenDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
        fd.ndtiImage.setVisibility(View.VISIBLE);
        // The earlier date's image is cleared first, so a date without a record shows none.
        com.bumptech.glide.Glide.with(fd).clear(fd.ndtiImage);
        // The first point whose date matches is loaded; with no match the image stays cleared but
        // visible.
        for (DataPoint point : fd.ndtiPngData) {
            if (key.equals(point.date)) {
                fd.loadImage(point.value, fd.ndtiImage);
                break;
            }
        }
    }
}
