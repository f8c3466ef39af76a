/*
 * Runnable that reports an upload's server reply on the capture screen. It shows a success or
 * failure alert, cancels the stored okhttp3.Call and reloads the image list.
 */
package app.capture;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

import app.dialogs.AlertDialogs;

public final class UploadResultHandler implements Runnable {
    public final CaptureImage2.UploadResponseCallback owner;
    public final String responseText;
    public final okhttp3.Call progressDialog;
    public UploadResultHandler(CaptureImage2.UploadResponseCallback owner, String responseText, okhttp3.Call progressDialog) {
        this.owner = owner;
        this.responseText = responseText;
        this.progressDialog = progressDialog;
    }
    @Override
    public void run() {
        CaptureImage2 activity = owner.owner;
        // Success is judged only by the reply text: any reply containing "exception" is a failure,
        // and its full text is appended to the error message.
        boolean success = !responseText.contains("exception");
        String title;
        String message;
        if (success) {
            title = activity.getString(R.string.datauploadedsuccessfully);
            message = activity.getString(R.string.thankyou_msg_imgupload);
        } else {
            title = activity.getString(R.string.failedtouploadtheimage);
            message = activity.getString(R.string.erroruploadmsg) + responseText;
        }
        AlertDialogs.show(activity, title, message, success);
        progressDialog.cancel();
        activity.loadImages();
    }
}
