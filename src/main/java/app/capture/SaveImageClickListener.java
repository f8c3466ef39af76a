/*
 * Handles the confirm button of the save dialog. The keyboard is hidden and the dialog closed
 * before anything else, so even without a network the dialog is gone and only an error dialog
 * appears. With a network it builds the next file name and posts ImageRefreshRunnable to the UI
 * thread. It then either uploads the bitmap as JPEG bytes or, when no bitmap was given, posts a
 * CaptureImageTask instead.
 */
package app.capture;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.CaptureImg.CaptureImage;
import com.norlelio.renletia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final
class SaveImageClickListener
		implements View.OnClickListener {
	public final CaptureImage captureActivity;
	public final AlertDialog dialog;
	public final EditText commentInput;
	public final Bitmap bitmap;


    public SaveImageClickListener(CaptureImage captureActivity, AlertDialog dialog, EditText commentInput, Bitmap bitmap) {
        this.captureActivity = captureActivity;
        this.dialog = dialog;
        this.commentInput = commentInput;
        this.bitmap = bitmap;
    }

    @Override
    final public void onClick(View v) {
        CaptureImage captureActivity = this.captureActivity;
        captureActivity.hideKeyboard();
        dialog.dismiss();
        if (captureActivity.isNetworkAvailable()) {
            String timeStamp;
            String farmId;
            String cropShortName;
            String comment;

            cropShortName = captureActivity.cropType.replaceAll("_", "");
            farmId = captureActivity.farmId;
            timeStamp = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date());
            // Underscores are stripped from the crop type so that only the separators use them.
            // For example, cropType "paddy_rice", farmId "F12" and lastImageId 4 give
            // "paddyrice_F12_5_" followed by the ddMMyyyy stamp and ".jpg".
            captureActivity.imageFileName = cropShortName + "_" + farmId + "_" + (captureActivity.lastImageId + 1) + "_" + timeStamp + ".jpg";
            System.out.println("mImage Name: " + captureActivity.imageFileName);

            System.out.println("edttxtcomment.getText().toString().trim().length() != 0): " + commentInput.getText().toString().trim().length());
            // Input made only of whitespace counts as empty and becomes "No comment".
            if (commentInput.getText().toString().trim().length() != 0)
                comment = commentInput.getText().toString().trim();
            else {
                comment = "No comment";
            }

            captureActivity.runOnUiThread(new ImageRefreshRunnable(captureActivity));
            if (bitmap != null) {
                // The same lastImageId + 1 is used for both the file name and the upload id, and
                // lastImageId itself is not advanced here.
                captureActivity.uploadImage(CaptureImage.bitmapToJpegBytes(this.bitmap), captureActivity.imageFileName, comment, captureActivity.lastImageId + 1);

            } else {
                captureActivity.runOnUiThread(new CaptureImageTask(captureActivity));
            }

        } else {

            captureActivity.showErrorDialog(captureActivity.getString(R.string.nointernetconn), captureActivity.getString(R.string.reqdinternetconn));
        }
    }
}
