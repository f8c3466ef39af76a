/*
 * Confirm handler for the image-submit dialog. It closes the dialog and picks the comment, then,
 * when any paths were chosen, shows loading and starts an ImageProcessTask on AsyncTask's shared
 * background executor.
 */
package app.capture;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.norlelio.renletia.CaptureImg.CaptureImage;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public final class SubmitImagesListener implements View.OnClickListener {
   public final CaptureImage owner;
   public final AlertDialog dialog;
   public final ArrayList paths;
   public final EditText commentInput;

   public SubmitImagesListener(CaptureImage image, AlertDialog alertDialog, ArrayList pathList, EditText comment) {
      this.owner = image;
      this.dialog = alertDialog;
      this.paths = pathList;
      this.commentInput = comment;
   }

   @Override
   public final void onClick(View view) {
      CaptureImage image = this.owner;
      image.hideKeyboard();
      this.dialog.dismiss();
      System.out.println(" arraylist Size:" + this.paths.size());
      for (int i = 0; i < this.paths.size(); ++i) {
         System.out.println(" arraylist path:" + (String) this.paths.get(i));
      }
      String comment;
      // A blank or all-space comment becomes 'No Comment'.
      if (this.commentInput.getText().toString().trim().length() == 0) {
         comment = "No Comment";
      } else {
         comment = this.commentInput.getText().toString().trim();
      }
      // Progress is hidden first and shown again only when there is work, so an empty list leaves
      // it hidden.
      image.setProgressVisible(false);
      // Single-slot arrays handed to the task as out-parameters for the current image's number and
      // name.
      int[] imageNumbers = new int[]{1,};
      String[] imageNames = new String[]{""};
      if (this.paths.size() != 0) {
         image.progressDialog.setTitle("Loading...");
         image.progressDialog.setMessage("Please wait...");
         image.setProgressVisible(true);
         // The task runs off the main thread, so this method returns right away.
         AsyncTask.execute(new ImageProcessTask(image, this.paths, imageNames, imageNumbers, comment));
      }
   }
}
