/*
 * Closes the dialog on any button press, whichever button was pressed.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
