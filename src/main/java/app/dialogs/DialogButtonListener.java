package app.dialogs;

import android.content.DialogInterface;

import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.LoginSignup.StartUpScreen;
import com.norlelio.renletia.addFarms.AddGardenTerrace;

import ga.FarmDatabaseHelper;

/**
 * Kind 0 dismisses the dialog and kind 1 does nothing. Any other kind cancels it, which also calls
 * the dialog's cancel listener if one is set.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                FarmDatabaseHelper helper = NotificationList.databaseHelper;
                dialog.dismiss();
                break;

            case 1:
                int initialValue = StartUpScreen.INITIAL_VALUE;
                break;

            default:
                dialog.cancel();
        }
    }
}
