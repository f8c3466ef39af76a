/*
 * Closes the given dialog on click. The kind value is stored, but both switch branches call
 * dismiss, so every kind acts the same.
 */
package app.renletia.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener2 implements View.OnClickListener {

    public final int kind;
    public final AlertDialog dialog;

    public DialogDismissListener2(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
