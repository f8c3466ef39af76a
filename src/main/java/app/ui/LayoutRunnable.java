package app.ui;

import com.google.android.material.textfield.TextInputLayout;

/**
 * When run, requests a new layout pass on the text field's EditText.
 */
public final class LayoutRunnable implements Runnable {
    public final TextInputLayout textInputLayout;

    public LayoutRunnable(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public final void run() {
        textInputLayout.getEditText().requestLayout();
    }
}
