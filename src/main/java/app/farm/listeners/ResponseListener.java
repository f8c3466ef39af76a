/*
 * Turns the reply to AddFarm's upload into either a local save or a retry. The progress dialog is
 * closed first on every path. The parsed reply is written into the caller's one-element result
 * array, so the caller can read the same object after the reply arrives.
 */
package app.farm.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.norlelio.renletia.addFarms.AddFarm;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.SessionStore;

/**
 * Reply of postjson2 for AddFarm: a JSON object with the new farm's "farmID" and "center"; the farm
 * is stored as uploaded (requestStatus "1") and the screen closes. A reply without a farm id shows
 * its "msg" and lets the user try again.
 */
public final class ResponseListener implements Response.Listener<String> {
    public final AddFarm addFarm;
    public final JSONObject[] result;
    public final String mapString;
    public final String url;

    public ResponseListener(AddFarm addFarm, JSONObject[] result, String mapString, String url) {
        this.addFarm = addFarm;
        this.result = result;
        this.mapString = mapString;
        this.url = url;
    }

    @Override
    public final void onResponse(String response) {
        if (addFarm.progressDialog != null && addFarm.progressDialog.isShowing())
            addFarm.progressDialog.dismiss();
        try {
            result[0] = new JSONObject(response);
            // A missing farmID and an empty one both give "", and either counts as a refused
            // upload.
            String farmId = result[0].optString("farmID", "");
            if (farmId.equals("")) {
                Toast.makeText(addFarm, result[0].optString("msg", response), Toast.LENGTH_LONG).show();
                // Re-enabling the finish button is what allows another attempt, and both failure
                // paths do it.
                addFarm.finishButton.setEnabled(true);
                return;
            }
            // The farm name is read from the view when the reply arrives, not when the request was
            // sent; center comes from the reply and falls back to "".
            addFarm.addFarmToDb(SessionStore.getApiKey(addFarm), farmId, addFarm.farmNameView.getText().toString(),
                    result[0].optString("center", ""), mapString, url, "1");
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object is shown to the user as is.
            Toast.makeText(addFarm, response, Toast.LENGTH_LONG).show();
            addFarm.finishButton.setEnabled(true);
        }
    }
}
