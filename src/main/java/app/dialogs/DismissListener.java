package app.dialogs;

import android.content.DialogInterface;

import com.norlelio.renletia.FirebaseNotification.NotificationList;

import ga.FarmDatabaseHelper;

/**
 * Click handler that only dismisses its dialog.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FarmDatabaseHelper helper = NotificationList.databaseHelper;
        dialog.dismiss();
    }
}
