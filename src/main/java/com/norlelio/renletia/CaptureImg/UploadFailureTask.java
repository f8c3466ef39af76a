/*
 * Runnable for a failed upload: it cancels the OkHttp call, shows an error dialog on the owner's
 * screen, then queues loadImages on the UI thread so the image list is fetched again.
 */
package com.norlelio.renletia.CaptureImg;

public final class UploadFailureTask implements Runnable {
    public final UploadCallback owner;
    public final okhttp3.Call call;


    @Override
    public final void run() {
        call.cancel();
        owner.captureImage.showErrorDialog("Image upload failed", "An error occured during uploading, try again.");
        owner.captureImage.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                owner.captureImage.loadImages();
            }
        });
    }

    public UploadFailureTask(UploadCallback owner, okhttp3.Call call) {
        super();
        this.owner = owner;
        this.call = call;
    }
}
