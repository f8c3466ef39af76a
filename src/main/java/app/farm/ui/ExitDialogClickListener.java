/*
 * Confirms leaving the app from the home screen's exit dialog.
 */
package app.farm.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

/** Exit dialog of the home screen: closes the dialog and the app's task. */
public final class ExitDialogClickListener implements View.OnClickListener {
    public final NavigationDrawerActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    public ExitDialogClickListener(NavigationDrawerActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing first keeps the dialog from staying attached to a finishing activity.
        dialog.dismiss();
        // finishAffinity ends this activity and every activity below it in the task that shares
        // its affinity, not just the home screen.
        activity.finishAffinity();
    }
}
