package app.renletia.handlers;

import android.view.View;

import app.ui.support.AppContext;

import com.norlelio.renletia.ViewFullscreenImage;
import com.norlelio.renletia.navDrawer.FarmDetails;

import datepicker.DatePickerDialog;
import dialogs.AlertDialogs;
import dialogs.LoadingDialog;

/**
 * Serves as both error listener and date listener; each callback casts the host to the activity it
 * needs, so a host of another type throws ClassCastException.
 */
public final class DatePickerHandler implements x1.q_2.a_2, DatePickerDialog.OnDateSelectedListener {

    public final AppContext host;

    public DatePickerHandler(AppContext host) {
        this.host = host;
    }

    // ErrorListener
    @Override
    public final void onErrorResponse(x1.v_2 error) {
        ViewFullscreenImage activity = (ViewFullscreenImage) host;
        LoadingDialog.show(activity, false);
        AlertDialogs.show(activity, "Error", "No data avaliable", false);
    }

    // OnDateSelectedListener
    @Override
    public final void onDateSelected(int year, int month, int day) {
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
        activity.dateView.setText(date);
        View imageView = activity.imageView;
        imageView.setVisibility(View.VISIBLE);
        // Only the first entry whose date equals the key loads; with no match the image view is
        // shown but its image is left unchanged here.
        for (int i = 0; i < activity.dateImages.size(); i++) {
            if (dateKey.equals(activity.dateImages.get(i).date)) {
                System.out.println("Selected Date png url:" + activity.dateImages.get(i).pngUrl);
                activity.loadImage(activity.dateImages.get(i).pngUrl, activity.imageView);
                break;
            }
        }
    }
}
