/*
 * Dialog button handler that only dismisses the dialog whose button was clicked.
 */
package app.capture;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
