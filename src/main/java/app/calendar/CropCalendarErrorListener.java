/*
 * Volley error callback for the crop-calendar test call that only prints the error to standard
 * output; nothing on screen changes.
 */
package app.calendar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Failure of the crop-calendar test call: the error is printed. */
public final class CropCalendarErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println("crop calendar error: " + error);
    }
}
