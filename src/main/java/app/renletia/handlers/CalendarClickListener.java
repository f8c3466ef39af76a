/*
 * Shared click handler for two screens, chosen by kind: kind 0 opens an external profile page from
 * Help, and any other kind builds ViewSatdata's date picker. The owner is cast to the screen the
 * kind implies, so a mismatched owner throws ClassCastException on click. ViewSatdata itself
 * receives the picked date as the picker's callback.
 */
package app.renletia.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.support.AppContext;

import com.norlelio.renletia.Help;
import com.norlelio.renletia.ViewSatdata;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Kind 0: Help's LinkedIn icon opens the company profile. Kind 1: ViewSatdata's calendar icon opens
 * a date picker on today's date with the dates that have images (currentDates, yyyyMMdd)
 * highlighted; the picked date goes to ViewSatdata.onDateSet.
 */
public final class CalendarClickListener implements View.OnClickListener {
    public final AppContext owner;
    public final int kind;

    public CalendarClickListener(AppContext owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                Help context = (Help) owner;
                // An ACTION_VIEW intent lets the system choose a browser or app to open the page.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://social.example/profile"));
                context.startActivity(intent);
                break;
            }
            default: {
                ViewSatdata satdata = (ViewSatdata) owner;
                Calendar calendar = Calendar.getInstance();
                // The picker starts on today's date, read from a fresh Calendar in the default
                // time zone.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(satdata, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The pattern must match the yyyyMMdd strings in currentDates; entries that fail
                // to parse are logged and skipped, so one bad date does not stop the others from
                // being highlighted.
                DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                List<Calendar> days = new ArrayList<>();
                for (String day : satdata.currentDates) {
                    try {
                        Date date = format.parse(day);
                        Calendar highlighted = Calendar.getInstance();
                        highlighted.setTime(date);
                        days.add(highlighted);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                datePickerDialog.setHighlightedDays(days.toArray(new Calendar[0]));
                datePickerDialog.show(satdata.getSupportFragmentManager(), "DatePickerDialog");
                break;
            }
        }
    }
}
