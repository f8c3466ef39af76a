/*
 * Runnable that performs one of two UI actions on a host activity, chosen by the type given at
 * construction. The target must be the class its branch casts to, or run throws
 * ClassCastException.
 */
package app.capture;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import app.ui.support.AppContext;

public final class ActionRunnable implements Runnable {
   public final int type;
   public final AppContext target;

   public ActionRunnable(AppContext target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void run() {
      switch (this.type) {
         // Type 0 turns on CaptureImage2's loading state and sets its progress dialog's title and
         // message from string resources.
         case 0:
            CaptureImage2 activity = (CaptureImage2)this.target;
            activity.setLoading(true);
            activity.progressDialog.setTitle(activity.getString(R.string.loading));
            activity.progressDialog.setMessage(activity.getString(R.string.pleasewait));
            return;
         default:
            // Every other type lands here.
            NavigationDrawerActivity.updateLocationTopics((NavigationDrawerActivity)this.target);
            return;
      }
   }
}
