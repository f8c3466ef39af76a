/*
 * Handles the save button of the capture screen's comment dialog: it hides the keyboard and closes
 * the dialog. With a network, it then names the image and compresses the bitmap to JPEG at quality
 * 85. It passes the bytes, the name, the comment and the next file number to activity.uploadImage.
 */
package app.capture;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

import app.util.AppUtils;

import app.dialogs.AlertDialogs;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SaveImageClickListener2 implements View.OnClickListener {
    public final CaptureImage2 activity;
    public final AlertDialog dialog;
    public final EditText commentInput;
    public final Bitmap bitmap;
    public SaveImageClickListener2(CaptureImage2 activity, AlertDialog dialog, EditText commentInput, Bitmap bitmap) {
        this.activity = activity;
        this.dialog = dialog;
        this.commentInput = commentInput;
        this.bitmap = bitmap;
    }
    @Override
    public void onClick(View v) {
        CaptureImage2 activity = this.activity;
        AppUtils.hideKeyboard(activity);
        // The dialog closes before the network check, so without a network the typed comment is
        // not kept.
        dialog.dismiss();
        if (AppUtils.isNetworkAvailable(activity)) {
            String date = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date());
            // For cropType "green_gram", farmId "42" and fileCounter 3, the name is
            // greengram_42_4_ followed by the ddMMyyyy date and .jpg. fileCounter itself is not
            // changed here.
            activity.statusText = activity.cropType.replaceAll("_", "") + "_" + activity.farmId + "_" + (activity.fileCounter + 1) + "_" + date + ".jpg";
            System.out.println("mImage Name: " + activity.statusText);
            // A blank or whitespace-only comment becomes "No comment"; any other comment is sent
            // untrimmed.
            String comment = commentInput.getText().toString().trim().length() != 0 ? commentInput.getText().toString() : "No comment";
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                byte[] b = baos.toByteArray();
                activity.uploadImage(b, activity.statusText, comment, activity.fileCounter + 1);
            }
        } else {
            AlertDialogs.show(activity, activity.getString(R.string.nointernetconn), activity.getString(R.string.reqdinternetconn), false);
        }
    }
}
