/*
 * Dialog button handler that cancels the dialog, which also runs any cancel listener set on it.
 */
package app.farm;

import android.content.DialogInterface;

/** "No" of the home screen's GPS-off dialog: cancels it. */
public final class CancelDialogClick implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
