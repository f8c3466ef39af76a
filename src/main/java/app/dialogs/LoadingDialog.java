/*
 * Keeps at most one loading dialog in a static field. Every call first closes the one on screen
 * and forgets it; show(context, true) then builds a new one for the given context. isShowing
 * reports whether the kept dialog is open.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.DialogStyleHelper;
import com.norlelio.renletia.R;

/** The one "please wait" dialog of the app (layout dailog_show_loading), shown and hidden by show(ctx, bool). */
public final class LoadingDialog {

    /**
     * Static, so it outlives the screen that created it; every call to show clears or replaces it.
     */
    private static AlertDialog dialog;

    private LoadingDialog() {
    }

    public static void show(Context context, boolean visible) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of a closed screen is already gone
            }
        }
        // Cleared even when the dismiss threw, so a dialog of a closed screen is never reused.
        dialog = null;
        if (!visible) {
            return;
        }
        // A finishing activity cannot host a new window, so nothing is shown and the field stays
        // null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dailog_show_loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.my_dialog);
        builder.setView(view);
        // Not cancelable: back presses and outside taps leave it up until show(ctx, false) is
        // called.
        builder.setCancelable(false);
        dialog = builder.create();
        if (!DialogStyleHelper.isShowingAfterSetup(Color.TRANSPARENT, dialog.getWindow(), dialog)) {
            dialog.show();
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
