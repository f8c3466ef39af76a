/*
 * Volley error listener that ignores every error; syncImagesFromServer uses it, so a failed sync
 * changes nothing on screen.
 */
package com.norlelio.renletia.CaptureImg;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyErrorListener implements Response.ErrorListener {
    public EmptyErrorListener() {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
