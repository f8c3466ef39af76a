/*
 * Base for screen parts that keep one dialog; each subclass defines in clearState what gets reset.
 */
package app.host;

import android.app.Dialog;

/**
 * A screen part that owns one dialog and some state of its own; the shared click listener clears
 * that state and then cancels the dialog.
 */
public abstract class DialogHost {
    public Dialog dialog;

    public abstract void clearState();
}
