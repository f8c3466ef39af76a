package app.capture;

import android.view.View;

import com.norlelio.renletia.CaptureImg.CaptureImage;

import androidx.appcompat.app.b_2;

public final class DialogCancelListener implements View.OnClickListener {
   public final CaptureImage owner;
   public final b_2 dialog;

   public DialogCancelListener(CaptureImage image, b_2 alertDialog) {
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
