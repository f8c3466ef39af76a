/*
 * Handles three different clicks, chosen by kind, and casts target to the type that branch needs.
 * Kind 0 closes a dialog. Kind 1 checks the farm name typed into AddFarmWalk: it hides the
 * keyboard, rejects an empty name, starts or stops location updates depending on GPS, and warns
 * when the name is already used. Any other kind opens a date picker on FarmDetails set to today
 * and highlights the dates in FarmDetails.lswiDates.
 */
package app.renletia.handlers;

import android.content.Context;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddFarmWalk;
import com.norlelio.renletia.navDrawer.FarmDetails;

import ga.FarmDatabaseHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import app.login.callbacks.CountryAndDatePickerListener;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; target must be an instance of the class that branch casts to,
     * or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                final AlertDialog target =
                        (AlertDialog) this.target;

                target.dismiss();
                break;
            }
            case 1: {
                final AddFarmWalk target =
                        (AddFarmWalk) this.target;

                // If nothing has focus, a new unattached View supplies the window token, so the
                // keyboard-hiding call always gets a non-null view.
                InputMethodManager imm = (InputMethodManager) target.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = target.getCurrentFocus();
                if (view == null) {
                    view = new View(target.getApplicationContext());
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // The trimmed name is stored on the activity and in the static lastName before
                // validation, so even an empty name is recorded.
                target.farmName = target.nameInput.getText().toString().trim();
                AddFarmWalk.lastName = target.farmName;

                // An empty name stops here, before location updates or the database are touched.
                if (target.farmName.equals("")) {
                    final Toast toast = Toast.makeText(target, R.string.no_name_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                //check if location is on or not
                target.locationPending = true;
                boolean isGpsOn = target.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // locationPending was just set to true, so these checks depend only on GPS: with
                // GPS on, updates start; with GPS off, they stop.
                if (!isGpsOn && target.locationPending) {
                    target.stopLocationUpdates();
                }
                if (target.locationPending && isGpsOn) {
                    target.startLocationUpdates();
                }

                final FarmDatabaseHelper databaseHelper = new FarmDatabaseHelper(target);
                // Any stored farm with the same name counts as a duplicate. Location updates have
                // already started by this point, even for a duplicate.
                final int count = databaseHelper.countFarmsByName(target.farmName);
                System.out.println("count: " + count);
                if (count > 0) {
                    final Toast toast = Toast.makeText(target, R.string.farm_exist_error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The warning layout is hidden only when the name is unused. For a duplicate
                    // it keeps its current visibility.
                    target.warningLayout.setVisibility(View.GONE);
                    System.out.println("Next click, layout visible?: " + (target.warningLayout.getVisibility() == View.GONE));
                }
                break;
            }
            default: {
                final FarmDetails target =
                        (FarmDetails) this.target;

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Opens at today's year, month and day. The chosen date goes to a
                // CountryAndDatePickerListener built on the same activity.
                target.lswiPicker = DatePickerDialog.newInstance(new CountryAndDatePickerListener(target), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                target.lswiPicker.show(target.getSupportFragmentManager(), "DatePickerDialog");
                // Entries in lswiDates are expected as eight-digit year, month and day strings. An
                // entry that does not match throws ParseException, which is logged and skipped.
                DateFormat defaultFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                if (FarmDetails.lswiDates.size() != 0) {
                    // keeps the previous date when a later one fails to parse
                    Date newDate = null;
                    for (int j = 0; j < FarmDetails.lswiDates.size(); j++) {
                        try {
                            newDate = defaultFormat.parse(FarmDetails.lswiDates.get(j));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // no date parsed yet: nothing to highlight for this entry
                        if (newDate == null) continue;

                        final Calendar sat = Calendar.getInstance();
                        // Each parsed date gets its own Calendar and is passed to the picker that
                        // is already showing.
                        sat.setTime(newDate);

                        final ArrayList<Calendar> calendar = new ArrayList<>();

                        calendar.add(sat);

                        final Calendar[] highlightedCals = calendar.toArray(new Calendar[calendar.size()]);

                        target.lswiPicker.setHighlightedDays(highlightedCals);
                    }
                }
            }
        }
    }
}
