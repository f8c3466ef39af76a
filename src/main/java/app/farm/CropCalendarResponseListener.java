/*
 * Volley success callback for one calendar day. It hides both progress bars, reads Recommendation
 * and Sowing_date from the answer, and either shows them in the given views or swaps the calendar
 * layout for the no-data text. days is the day number the request was made for.
 */
package app.farm;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.norlelio.renletia.navDrawer.FarmDetails;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The crop calendar for one day after sowing (display/crop/calender/v2): an object (or the first
 * of an array) whose "Recommendation" is the day's activity and "Sowing_date" the sowing date.
 * An empty answer shows the calendar's no-data text.
 */
public final class CropCalendarResponseListener implements Response.Listener<String> {
    public final FarmDetails farmDetails;
    public final ProgressBar progressBar;
    public final TextView recommendationText;
    public final TextView sowingDateText;
    public final String days;

    public CropCalendarResponseListener(FarmDetails farmDetails, ProgressBar progressBar, TextView recommendationText, TextView sowingDateText, String days) {
        this.farmDetails = farmDetails;
        this.progressBar = progressBar;
        this.recommendationText = recommendationText;
        this.sowingDateText = sowingDateText;
        this.days = days;
    }

    @Override
    public void onResponse(String response) {
        // Both bars are hidden before parsing, so a bad answer does not leave a spinner running.
        progressBar.setVisibility(View.GONE);
        farmDetails.calendarProgressBar.setVisibility(View.GONE);
        String recommendation = "";
        String sowingDate = "";
        try {
            String text = response.trim();
            // Only the first character after trimming decides the shape: "[" means an array whose
            // first object is used, and anything else must be a single object.
            JSONObject object = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
            recommendation = object.optString("Recommendation", "");
            // When Sowing_date is missing, the date that lies days back is computed by
            // daysAgoToDate.
            sowingDate = object.optString("Sowing_date", FarmDetails.daysAgoToDate(days));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse error, an empty array or a missing Recommendation all leave the text empty and
        // end here with the no-data view.
        if (recommendation.equals("")) {
            farmDetails.cropCalendarLayout.setVisibility(View.GONE);
            farmDetails.noDataCalendarText.setVisibility(View.VISIBLE);
            return;
        }
        farmDetails.noDataCalendarText.setVisibility(View.GONE);
        farmDetails.cropCalendarLayout.setVisibility(View.VISIBLE);
        recommendationText.setText(recommendation);
        sowingDateText.setText(sowingDate);
    }
}
