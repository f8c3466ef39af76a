/*
 * Click handler for the save dialog of picked images. It hides the keyboard, closes the dialog and
 * takes the trimmed comment, using "No Comment" when it is blank. When any paths were picked, it
 * posts ActionRunnable kind 0 to the UI thread and runs SaveImagesTask in the background with
 * one-element name and id holders.
 */
package app.capture;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.CaptureImg.CaptureImage2;

import java.util.ArrayList;

import app.util.AppUtils;

public final class SaveClickListener implements View.OnClickListener {
    public final CaptureImage2 captureImage;
    public final AlertDialog dialog;
    public final ArrayList imagePaths;
    public final EditText commentField;

    public SaveClickListener(CaptureImage2 captureImage, AlertDialog dialog, ArrayList imagePaths, EditText commentField) {
        this.captureImage = captureImage;
        this.dialog = dialog;
        this.imagePaths = imagePaths;
        this.commentField = commentField;
    }

    @Override
    public final void onClick(View view) {
        CaptureImage2 captureImage = this.captureImage;

        AppUtils.hideKeyboard(captureImage);
        dialog.dismiss();

        // Logs the count and every path before anything is saved.
        System.out.println(" arraylist Size:" + imagePaths.size());
        for (int i = 0; i < imagePaths.size(); ++i) {
            System.out.println(" arraylist path:" + ((String) imagePaths.get(i)));
        }

        // Whitespace-only input counts as blank: "  " becomes "No Comment".
        String commentText = commentField.getText().toString().trim().length() != 0
                ? commentField.getText().toString().trim()
                : "No Comment";

        captureImage.setLoading(false);
        // One-element arrays let the background task write a name and id into slot 0; they start
        // as 1 and an empty name.
        int[] indices = new int[]{1};
        String[] fileNames = new String[]{""};

        // With an empty list nothing is started, though the dialog has already closed.
        if (imagePaths.size() != 0) {
            captureImage.runOnUiThread(new ActionRunnable(captureImage, 0));
            AsyncTask.execute(new SaveImagesTask(captureImage, imagePaths, fileNames, indices, commentText));
        }
    }
}
