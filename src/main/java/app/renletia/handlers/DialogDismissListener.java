package app.renletia.handlers;

import android.view.View;

/**
 * Every index, unknown ones included, just dismisses the dialog, so index never changes behavior.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int index;
    public final androidx.appcompat.app.b_2 dialog;

    public DialogDismissListener(androidx.appcompat.app.b_2 dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (this.index) {

            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
