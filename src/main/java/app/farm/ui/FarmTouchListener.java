/*
 * Shows every crop suggestion as soon as the search box on FarmInputs is touched.
 */
package app.farm.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.norlelio.renletia.FarmOperations.FarmInputs;

/** Opens the crop search list on touch. */
public final class FarmTouchListener implements View.OnTouchListener {
    public final FarmInputs farmInputs;
    public final AutoCompleteTextView textView;

    public FarmTouchListener(FarmInputs farmInputs, AutoCompleteTextView textView) {
        this.farmInputs = farmInputs;
        this.textView = textView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Unlike SearchTouchListener, this shows the list at once, with no dialog check and no
        // posting.
        textView.showDropDown();
        // Returning false lets the box handle the touch too, so it still gets focus.
        return false;
    }
}
