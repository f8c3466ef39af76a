/*
 * A click listener that closes an AlertDialog when the view it is attached to is tapped.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses the given dialog; buttonType selects which caller it serves.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final int buttonType;
    public final AlertDialog dialog;

    public DialogButtonClickListener(AlertDialog dialog, int buttonType) {
        this.buttonType = buttonType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Every branch dismisses the dialog and returns, including any buttonType other than 0 or
        // 1, so buttonType never changes what a click does.
        switch (buttonType) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            default: {
                dialog.dismiss();
                return;
            }
        }
    }
}
