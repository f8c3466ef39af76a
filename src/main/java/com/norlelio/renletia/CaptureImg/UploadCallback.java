/*
 * Receives the outcome of uploadImage's OkHttp call on an OkHttp worker thread. It records in
 * captureImage.uploadFailed whether the call failed, which syncImagesFromServer checks before
 * auto-uploads, hides the progress dialog, and hands the screen work to UploadFailureTask or
 * UploadResultTask on the UI thread.
 */
package com.norlelio.renletia.CaptureImg;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class UploadCallback implements Callback {

    public final CaptureImage captureImage;

    public UploadCallback(CaptureImage captureImage) {
        this.captureImage = captureImage;
    }

    // Upload failed
    @Override
    public final void onFailure(Call call, IOException e) {
        e.printStackTrace();
        // Set before the UI task runs, so a sync that starts in between already skips
        // auto-uploads.
        captureImage.uploadFailed = true;
        captureImage.setProgressVisible(false);

        System.out.println("Okhtttp error response: " + e);
        captureImage.runOnUiThread(new UploadFailureTask(this,call));

    }

    // Upload answered by the server
    @Override
    public final void onResponse(Call call, Response httpResponse) throws IOException {
        // OkHttp calls onResponse for any HTTP status, including error codes, so uploadFailed is
        // cleared whenever the server answered.
        captureImage.setProgressVisible(false);
        // Read data on the worker
        captureImage.uploadFailed = false;
        // The body can be read only once, so its text is handed to UploadResultTask along with the
        // call.
        String responseStr = httpResponse.body().string();
        System.out.println("Okhtttp response: "+responseStr);
        captureImage.runOnUiThread(new UploadResultTask(this, responseStr,call));
    }
}
