/*
 * Serves as a Volley listener whose tag decides how it is used. Responses are logged under the tag
 * text, while errors cast the tag to FarmDetails, call LoadingDialog.show with false and clear the
 * payment-loading flag.
 */
package app.dialogs;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.dialogs.LoadingDialog;

public final class VolleyCallback implements Response.Listener<String>, Response.ErrorListener {
    public final Object tag;

    public VolleyCallback(Object t) {
        this.tag = t;
    }

    @Override
    public final void onResponse(String response) {
        String t = (String) this.tag;
        Log.d(t + ": response", response);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        FarmDetails t = (FarmDetails) this.tag;
        boolean needsRefresh = FarmDetails.needsRefresh;
        LoadingDialog.show(t, false);
        FarmDetails.isPaymentLoading = false;
    }
}
