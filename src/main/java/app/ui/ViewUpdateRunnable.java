/*
 * Runnable posted to the UI thread that resets a label; only kind 1 acts, and every other kind
 * does nothing.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

/** Posted to the UI thread to update a label; kind 1 hides the "Text Copied." label again. */
public final class ViewUpdateRunnable implements Runnable {
    public final int kind;
    public final TextView textView;

    public ViewUpdateRunnable(int kind, TextView textView) {
        this.kind = kind;
        this.textView = textView;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The text is cleared as well as hidden, so the label starts empty the next time
                // it is shown.
                textView.setText("");
                textView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
