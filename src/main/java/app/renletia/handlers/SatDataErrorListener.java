/*
 * Ends a failed satellite data request by hiding the loading dialog and showing an alert whose
 * wording depends on the kind of Volley error.
 */
package app.renletia.handlers;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.norlelio.renletia.R;
import com.norlelio.renletia.ViewSatdata;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

public final class SatDataErrorListener implements Response.ErrorListener {
    public final ViewSatdata satdata;

    public SatDataErrorListener(ViewSatdata satdata) {
        this.satdata = satdata;
    }

    // ErrorListener
    @Override
    public final void onErrorResponse(VolleyError error) {
        ViewSatdata sd = this.satdata;
        LoadingDialog.show(sd, false);
        String title;
        String message;
        // ServerError means the server answered with an error status, and TimeoutError that it did
        // not answer in time. Every other error, such as a missing connection, gets the generic
        // unable-to-connect message.
        if (error instanceof ServerError) {
            title = sd.getString(R.string.servernotreachable);
            message = sd.getString(R.string.tryagainlater);
        } else if (error instanceof TimeoutError) {
            title = sd.getString(R.string.conntimeout);
            message = sd.getString(R.string.serverdidnotrespond);
        } else {
            title = sd.getString(R.string.unabletoconnect);
            message = sd.getString(R.string.checkinternetconn);
        }
        AlertDialogs.show(sd, title, message, false);
    }
}
