/*
 * Routes a click by the kind value given at construction. Kind 0 triggers back navigation on the
 * irrigation screen and kind 1 shows the basemap info dialog. Any other value opens a date picker
 * on the farm details screen and marks dates taken from that screen's static list. The host is
 * cast to the type each case expects, so kind and host must match or the cast throws
 * ClassCastException.
 */
package app.renletia.handlers;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norlelio.renletia.IrrigationNew;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddFarmWalk;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.dialogs.InfoDialog;
import app.handlers.LoginAndDateListener;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Values other than 0 and 1 all take the date picker branch.
     */
    public final int kind;
    public final FragmentActivity host;

    public ActionClickListener(FragmentActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    IrrigationNew irrigation = (IrrigationNew) host;
                    irrigation.onBackPressed();
                    return;
                }
            case 1:
                {
                    Context context = (AddFarmWalk) host;
                    InfoDialog.show(context, context.getString(R.string.basemap),
                            context.getString(R.string.basemap_disclamer));
                    return;
                }
            default:
                {
                    FarmDetails details = (FarmDetails) host;
                    // The picker opens on today's year, month and day. The created dialog is kept
                    // in the screen's ndviPicker field, so the loop below can mark days on that
                    // same dialog.
                    Calendar now = Calendar.getInstance();
                    (details.ndviPicker = DatePickerDialog.newInstance(new LoginAndDateListener(details), now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)))
                            .show(details.getSupportFragmentManager(), "DatePickerDialog");
                    // Each stored date is read as a four-digit year followed by a two-digit month
                    // and a two-digit day, with no separators.
                    DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    // An empty list skips marking, and the picker stays as shown.
                    if (FarmDetails.ndviDates.size() != 0) {
                        Date date = null;
                        for (int i = 0; i < FarmDetails.ndviDates.size(); i++) {
                            try {
                                date = format.parse(FarmDetails.ndviDates.get(i));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            ArrayList<Calendar> list = new ArrayList<>();
                            list.add(calendar);
                            Calendar[] calendars = list.toArray(new Calendar[list.size()]);
                            details.ndviPicker.setHighlightedDays(calendars);
                        }
                    }
                    return;
                }
        }
    }
}
