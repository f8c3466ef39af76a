/*
 * Shows a standard AlertDialog with the given title, message and an OK button whose null listener
 * simply closes it; nothing is kept or returned.
 */
package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** A plain information dialog: a title, a text and OK. */
public final class InfoDialog {

    private InfoDialog() {
    }

    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
