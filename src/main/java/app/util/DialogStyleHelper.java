/*
 * Sets a dialog window's background to a flat colour and reports whether the dialog already shows;
 * it never shows or hides the dialog itself.
 */
package app.util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** Gives a dialog's window a plain background colour before it is shown. */
public final class DialogStyleHelper {

    private DialogStyleHelper() {
    }

    /** Sets the window background to the colour and answers whether the dialog already shows. */
    public static boolean isShowingAfterSetup(int color, Window window, Dialog dialog) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        return dialog.isShowing();
    }
}
