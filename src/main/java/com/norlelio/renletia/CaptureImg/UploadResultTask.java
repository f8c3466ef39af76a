/*
 * Runnable that reports an upload reply: a body without the text "exception" counts as success and
 * sets the pendingPreview and showFirstUploadTip flags, while any other reply is shown in full in
 * the failure dialog. Either way, the call is cancelled and the image list is loaded again.
 */
package com.norlelio.renletia.CaptureImg;

public final class UploadResultTask implements Runnable {
    public final UploadCallback owner;
    public final String responseText;
    public final okhttp3.Call call;


    @Override
    public final void run() {
        CaptureImage captureImage = owner.captureImage;
        // The test is case-sensitive: a reply that contains "Exception" but not "exception" takes
        // the success branch.
        if (!responseText.contains("exception")) {
            captureImage.pendingPreview = true;
            captureImage.showFirstUploadTip = true;
            String title = "Image Uploaded Successful";
            String message = "Thank you for uploading the image. We will notify as soon as the advisory for your image is be avaliable.";
            captureImage.showErrorDialog(title, message);
        } else {
            captureImage.showFirstUploadTip = false;
            String title = "Image upload failed";
            String message = "An error occured during uploading,\n error:" + responseText;
            captureImage.showErrorDialog(title, message);
        }

        this.call.cancel();
        captureImage.loadImages();
    }

    public UploadResultTask(UploadCallback owner, String responseText, okhttp3.Call call) {
        super();
        this.owner = owner;
        this.responseText = responseText;
        this.call = call;
    }
}
