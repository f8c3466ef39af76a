/*
 * Volley error callback that AddFarm creates with the farm's map string and url. On failure it
 * closes AddFarm's progress dialog and saves the farm through addFarmToDb with the not-uploaded
 * status.
 */
package app.events;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.addFarms.AddFarm;

import app.prefs.SessionStore;

/**
 * postjson2 failed for AddFarm: the farm is kept locally as not uploaded (requestStatus "0", a
 * local id) and the screen closes.
 */
public final class VolleyErrorListener implements Response.ErrorListener {
    public final AddFarm addFarm;
    public final String mapString;
    public final String url;

    public VolleyErrorListener(AddFarm addFarm, String mapString, String url) {
        this.addFarm = addFarm;
        this.mapString = mapString;
        this.url = url;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Checked for null and for showing, so a failure that arrives before the dialog appeared
        // does not throw.
        if (addFarm.progressDialog != null && addFarm.progressDialog.isShowing())
            addFarm.progressDialog.dismiss();
        // The current time in milliseconds becomes the local farm id, the typed farm name is read
        // from the view at this moment, and the final "0" is the not-uploaded status.
        addFarm.addFarmToDb(SessionStore.getApiKey(addFarm), String.valueOf(System.currentTimeMillis()),
                addFarm.farmNameView.getText().toString(), "", mapString, url, "0");
    }
}
