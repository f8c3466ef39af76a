/*
 * Dialog button listener that ignores which button was pressed and does nothing.
 */
package app.renletia.handlers;

import android.content.DialogInterface;

public final class FeedbackDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
