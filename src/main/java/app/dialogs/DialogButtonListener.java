/*
 * Dismisses the dialog for kind 0, ignores the press for kind 1, and cancels it for any other
 * kind, which also fires any cancel listener.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;

            case 1:
                break;

            default:
                dialog.cancel();
        }
    }
}
