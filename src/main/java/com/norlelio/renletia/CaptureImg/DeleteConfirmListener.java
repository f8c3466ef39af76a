/*
 * Handles the Yes button of the delete prompt by showing the progress dialog as Deleting and
 * sending a Volley GET to the prepared delete URL. The response and error listeners get this
 * object, through which they reach the activity and the local file.
 */
package com.norlelio.renletia.CaptureImg;

import android.content.DialogInterface;

import app.ui.RequestRetryHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final LocationItemLongClickListener owner;
    public final String url;
    /**
     * Local copy of the image, removed by DeleteResponseListener only after the server confirms
     * the delete.
     */
    public final File file;

    public DeleteConfirmListener(LocationItemLongClickListener owner, String url, File file) {
        this.owner = owner;
        this.url = url;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        owner.captureImage.progressDialog.setTitle("Deleting...");
        CaptureImage captureImage = owner.captureImage;
        captureImage.progressDialog.setMessage("Please wait...");
        captureImage.setProgressVisible(true);
        DeleteResponseListener responseListener = new DeleteResponseListener(this);
        DeleteErrorListener errorListener = new DeleteErrorListener(this);
        StringRequest request = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
        // A new queue per delete, with the same retry settings as the other requests in this
        // package.
        RequestQueue queue = Volley.newRequestQueue(captureImage);
        RequestRetryHelper.applyRetryPolicy(1.0F, 20000, 1, request);
        queue.add(request);
    }
}
