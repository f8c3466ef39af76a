/*
 * One click handler serves two uses, chosen by kind. Kind 0 opens a date picker for FarmInputs,
 * with arg as its shared Calendar; any other kind dismisses the AlertDialog passed as arg. target
 * and arg are cast without checks, so callers must pass the types that match kind.
 */
package app.farm.ui;

import android.app.DatePickerDialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.FarmOperations.FarmInputs;

import java.text.ParseException;
import java.util.Calendar;

/**
 * kind 0: FarmInputs sowing date (a date dialog starting at the shown date, no later than today).
 * Any other kind: closes the given dialog (VideoTutorial's player dialog).
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object target;
    public final Object arg;
    public final int kind;

    public DialogClickListener(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 0) {
            final FarmInputs inputs = (FarmInputs) target;
            final Calendar c = (Calendar) arg;
            DatePickerDialog dialog = new DatePickerDialog(inputs, (view, year, month, day) -> {
                // Updating the shared Calendar makes the next dialog open on the date just picked.
                c.set(year, month, day);
                // The picker's month is zero-based, hence the +1. Day 5 with month index 2 gives
                // "5/3/…" and "…-3-5", with no zero padding.
                inputs.sowingDate = day + "/" + (month + 1) + "/" + year;
                inputs.sowingDateIso = year + "-" + (month + 1) + "-" + day;
                inputs.sowingDateText.setText(inputs.sowingDate);
                try {
                    // The age is derived from the day/month/year text just built; if parsing
                    // fails, the previous sowingAge stays.
                    inputs.sowingAge = inputs.daysSinceSowing(inputs.sowingDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // Future days are disabled, so the latest possible sowing date is today.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.show();
        } else {
            ((AlertDialog) arg).dismiss();
        }
    }
}
