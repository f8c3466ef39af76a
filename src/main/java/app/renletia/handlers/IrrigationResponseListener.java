/*
 * Turns the irrigation advice reply into text on the Irrigation screen. timeMode, fixed when the
 * request was sent, chooses the field: the irrigation time when true, or the frequency in days
 * plus an optional comment when false. A reply containing "No Irrigation required" shows the field
 * value alone; otherwise the value is prefixed with "Irrigate Every". Unparseable JSON, or a
 * missing required field, opens a try-later error dialog.
 */
package app.renletia.handlers;

import android.view.View;

import app.tasks.TextUtil;

import com.android.volley.Response;
import com.norlelio.renletia.Irrigation;
import com.norlelio.renletia.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class IrrigationResponseListener implements Response.Listener<String> {
    public final Irrigation irrigation;
    public final boolean timeMode;

    public IrrigationResponseListener(Irrigation irrigation, boolean timeMode) {
        this.irrigation = irrigation;
        this.timeMode = timeMode;
    }

    @Override
    public void onResponse(String response) {
        // Runs first so the progress indicator clears on every reply, including null or empty ones
        // that display nothing.
        irrigation.showProgress(false);
        TextUtil.printLine("getIrrAdv R--: ", response, System.out);
        if (response != null) {
            try {
                final JSONObject irrJson = new JSONObject(response);
                // An empty object leaves the result card hidden.
                if (irrJson.length() != 0) {
                    final boolean timeMode = this.timeMode;
                    if (!timeMode) {

                        final String frequency = irrJson.getString("frequency_indays ");

                        System.out.println("freqDays: " + frequency);

                        String comment = "";
                        // The comment is optional. A missing frequency field instead throws and
                        // opens the error dialog.
                        if (irrJson.has("Comment ")) {
                            comment = irrJson.getString("Comment ");
                        }

                        // Matches anywhere in the raw reply text, not only inside the chosen
                        // field.
                        if (response.contains("No Irrigation required")) {

                            irrigation.resultText.setText(frequency);

                        } else {

                            irrigation.resultText.setText("Irrigate Every " + frequency + "\n\n" + comment);

                        }

                    } else {

                        final String time = irrJson.getString("irrigation_time ");

                        if (response.contains("No Irrigation required")) {

                            irrigation.resultText.setText(time);

                        } else {

                            irrigation.resultCard.setVisibility(View.VISIBLE);
                            irrigation.resultText.setText("Irrigate Every " + time);
                            return;
                        }
                    }
                    // Every other successful branch reaches this line, so the card is shown
                    // whenever a non-empty object parsed.
                    irrigation.resultCard.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                irrigation.showErrorDialog(irrigation.getString(R.string.dataunderprocess),
                        irrigation.getString(R.string.tryagainlater));
            }
        }
    }
}
