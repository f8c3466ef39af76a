/*
 * Handles the reply to AddGardenTerrace's garden upload. It closes the progress dialog and parses
 * the reply into the caller's one-element result array. It then either saves the garden locally
 * with the returned id or shows the reply's message. Unlike AddFarm's reply handler, it re-enables
 * no button on failure.
 */
package app.farm.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.norlelio.renletia.addFarms.AddGardenTerrace;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.SessionStore;

/**
 * Reply of postjson2 for AddGardenTerrace: a JSON object with the new farm's "farmID"; the garden
 * is stored as uploaded (requestStatus "1") and the screen closes.
 */
public final class SaveResponseListener implements Response.Listener<String> {
    public final AddGardenTerrace terrace;
    public final JSONObject[] result;
    public final String coord;
    public final String center;
    public final String url;

    public SaveResponseListener(AddGardenTerrace terrace, JSONObject[] result, String coord, String center, String url) {
        this.terrace = terrace;
        this.result = result;
        this.coord = coord;
        this.center = center;
        this.url = url;
    }

    @Override
    public final void onResponse(String response) {
        if (terrace.progressDialog != null && terrace.progressDialog.isShowing())
            terrace.progressDialog.dismiss();
        try {
            result[0] = new JSONObject(response);
            // An absent or empty farmID gives "", which is treated as a refusal; the message shown
            // is msg, or the raw reply when msg is absent.
            String farmId = result[0].optString("farmID", "");
            if (farmId.equals("")) {
                Toast.makeText(terrace, result[0].optString("msg", response), Toast.LENGTH_LONG).show();
                return;
            }
            // center and coord are the values drawn on the screen and are not taken from the
            // reply.
            terrace.addFarmToDb(SessionStore.getApiKey(terrace), farmId, terrace.farmNameView.getText().toString(),
                    center, coord, url, "1");
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not JSON is shown to the user unchanged.
            Toast.makeText(terrace, response, Toast.LENGTH_LONG).show();
        }
    }
}
