/*
 * Click listener that dismisses the AlertDialog it was built with and then asks the owning
 * CaptureImage to hide the soft keyboard, in that order.
 */
package app.capture;

import android.view.View;

import com.norlelio.renletia.CaptureImg.CaptureImage;

import androidx.appcompat.app.AlertDialog;

public final class DialogCancelListener implements View.OnClickListener {
   public final CaptureImage owner;
   public final AlertDialog dialog;

   public DialogCancelListener(CaptureImage image, AlertDialog alertDialog) {
      this.owner = image;
      this.dialog = alertDialog;
   }

   @Override
   public final void onClick(View view) {
      CaptureImage image = this.owner;
      this.dialog.dismiss();
      image.hideKeyboard();
   }
}
