/*
 * Falls back to a local save when the garden upload fails for any network or server reason. The
 * progress dialog is closed first. coord, center and url are the values captured when the request
 * was built.
 */
package app.farm.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.addFarms.AddGardenTerrace;

import app.prefs.SessionStore;

/**
 * postjson2 failed for AddGardenTerrace: the garden is kept locally as not uploaded
 * (requestStatus "0", a local id) and the screen closes.
 */
public final class SaveErrorListener implements Response.ErrorListener {
    public final AddGardenTerrace terrace;
    public final String coord;
    public final String center;
    public final String url;

    public SaveErrorListener(AddGardenTerrace terrace, String coord, String center, String url) {
        this.terrace = terrace;
        this.coord = coord;
        this.center = center;
        this.url = url;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (terrace.progressDialog != null && terrace.progressDialog.isShowing())
            terrace.progressDialog.dismiss();
        // With no server id, the current time in milliseconds becomes the farm id; for example,
        // 1700000000000 becomes the string "1700000000000".
        terrace.addFarmToDb(SessionStore.getApiKey(terrace), String.valueOf(System.currentTimeMillis()),
                terrace.farmNameView.getText().toString(), center, coord, url, "0");
    }
}
