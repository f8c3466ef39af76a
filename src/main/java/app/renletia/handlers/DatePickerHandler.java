package app.renletia.handlers;

import android.view.View;

import app.ui.support.AppContext;

import com.norlelio.renletia.ViewFullscreenImage;
import com.norlelio.renletia.navDrawer.FarmDetails;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

/**
 * Serves as both error listener and date listener; each callback casts the host to the activity it
 * needs, so a host of another type throws ClassCastException.
 */
public final class DatePickerHandler implements Response.ErrorListener, DatePickerDialog.OnDateSetListener {

    public final AppContext host;

    public DatePickerHandler(AppContext host) {
        this.host = host;
    }

    // ErrorListener
    @Override
    public final void onErrorResponse(VolleyError error) {
        ViewFullscreenImage activity = (ViewFullscreenImage) host;
        LoadingDialog.show(activity, false);
        AlertDialogs.show(activity, "Error", "No data avaliable", false);
    }

    // OnDateSetListener
    @Override
    public final void onDateSet(DatePickerDialog view, int year, int month, int day) {
        FarmDetails activity = (FarmDetails) host;
        // The month arrives one below its shown value, so 1 is added for both the text and the
        // key.
        int displayMonth = month + 1;
        // Only the key is zero-padded: month index 2 and day 5 show as "5/3" but give "03" and
        // "05" in the key.
        String date = day + "/" + displayMonth + "/" + year;
        String monthText = String.valueOf(displayMonth);
        String dayText = String.valueOf(day);
        System.out.println(new StringBuilder("Selected Dateqqq:").append(date).append("length m:")
                .append(monthText.length()).append(" d:").append(dayText.length()).toString());
        // yyyyMMdd key, matched against the dates of the image list
        String dateKey = year + (monthText.length() == 1 ? "0".concat(monthText) : monthText)
                + (dayText.length() == 1 ? "0".concat(dayText) : dayText);
        System.out.println("Selected Date2 Value:" + dateKey + " " + date);
        activity.smChosenDate.setText(date);
        View imageView = activity.smImage;
        imageView.setVisibility(View.VISIBLE);
        // The earlier date's image is cleared first, so a date without a record shows none.
        com.bumptech.glide.Glide.with(activity).clear(activity.smImage);
        // Only the first entry whose date equals the key loads; with no match the image view is
        // shown but empty.
        for (int i = 0; i < activity.smPngData.size(); i++) {
            if (dateKey.equals(activity.smPngData.get(i).date)) {
                System.out.println("Selected Date png url:" + activity.smPngData.get(i).value);
                activity.loadImage(activity.smPngData.get(i).value, activity.smImage);
                break;
            }
        }
    }
}
