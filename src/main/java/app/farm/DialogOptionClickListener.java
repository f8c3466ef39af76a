/*
 * Button click handler tied to one AlertDialog; any click dismisses that dialog.
 */
package app.farm;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

/** OK of the change-log dialog: closes it. */
public final class DialogOptionClickListener implements View.OnClickListener {
    public final NavigationDrawerActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    /**
     * All three references are kept as public final fields.
     */
    public DialogOptionClickListener(NavigationDrawerActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
