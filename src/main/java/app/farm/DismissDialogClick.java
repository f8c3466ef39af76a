/*
 * Stateless dialog button listener that dismisses the dialog it was pressed on, whichever button
 * it is attached to.
 */
package app.farm;

import android.content.DialogInterface;

/** "No" of the home screen's location-permission dialog: closes it. */
public final class DismissDialogClick implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
