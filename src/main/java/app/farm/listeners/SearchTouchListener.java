/*
 * Opens the crop search box's suggestions when the box is touched inside the crop popup.
 */
package app.farm.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Crop search box of the crop popup (AddFarm, AddGardenTerrace): a touch opens the whole crop
 * list once the box has taken the focus inside the dialog.
 */
public final class SearchTouchListener implements View.OnTouchListener {
    public final AlertDialog dialog;
    public final AutoCompleteTextView textView;

    public SearchTouchListener(AlertDialog dialog, AutoCompleteTextView textView) {
        this.dialog = dialog;
        this.textView = textView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (dialog.isShowing()) {
            // Posting to the view's queue defers showDropDown until the current touch has been
            // handled, so the list opens once the box has focus; nothing happens while the dialog
            // is hidden.
            textView.post(textView::showDropDown);
        }
        // Returning false leaves the touch to the text box, so the box still takes focus.
        return false;
    }
}
