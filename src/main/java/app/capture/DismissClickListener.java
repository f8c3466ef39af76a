/*
 * Click listener that dismisses an error dialog on one of two activities. Type 0 closes
 * CaptureImage's ErrorDialog, and any other value closes LoginMVPActivity's dialog.
 */
package app.capture;

import android.view.View;

import com.norlelio.renletia.CaptureImg.CaptureImage;
import com.norlelio.renletia.LoginMVP.LoginMVPActivity;

import app.ui.support.AppContext;

public final class DismissClickListener implements View.OnClickListener {
   public final int type;
   /**
    * Must be a CaptureImage for type 0 and a LoginMVPActivity otherwise, or the cast fails.
    */
   public final AppContext target;

   public DismissClickListener(AppContext target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0:
            ((CaptureImage)this.target).ErrorDialog.dismiss();
            return;
         default:
            ((LoginMVPActivity)this.target).dialog.dismiss();
            return;
      }
   }
}
