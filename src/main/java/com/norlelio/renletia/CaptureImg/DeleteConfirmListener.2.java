package com.norlelio.renletia.CaptureImg;

import android.content.DialogInterface;

import app.ui2.RequestRetryHelper;

import com.android.volley.toolbox.m_2;
import com.android.volley.toolbox.o;
import com.norlelio.renletia.R;

import app.capture.DeleteResponseListener;
import app.capture.ErrorResponseListener;

import x1.p_2;

/**
 * Runs when a delete is confirmed. It switches the screen to its loading state and sends a request
 * to the given url.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final CaptureImage2 image;
    public final String url;


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        image.setLoading(true);
        // progressDialog is dereferenced without a null check, so it must already exist when this
        // runs.
        image.progressDialog.setTitle(image.getString(R.string.deleting));
        image.progressDialog.setMessage(image.getString(R.string.pleasewait));

        DeleteResponseListener responseListener = new DeleteResponseListener(this);
        ErrorResponseListener errorListener = new ErrorResponseListener(0,this);
        m_2 request = new m_2(0,url,responseListener,errorListener);

        p_2 requestQueue = o.a(image);
        // Uses the same retry values as CaptureImage2.loadImages.
        RequestRetryHelper.setRetryPolicy(1.0F, 20000, 1, request);
        requestQueue.a(request);
    }

    public DeleteConfirmListener(CaptureImage2 image, String url) {
        super();
        this.image = image;
        this.url = url;
    }
}
