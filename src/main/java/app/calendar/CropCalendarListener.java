/*
 * Volley success callback for the crop-calendar test call that prints the JSON object to standard
 * output; nothing on screen changes.
 */
package app.calendar;

import com.android.volley.Response;

import org.json.JSONObject;

/** Answer of the crop-calendar test call: the calendar JSON is printed. */
public final class CropCalendarListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        System.out.println("crop calendar: " + response);
    }
}
