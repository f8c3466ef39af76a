/*
 * Shared helper that flips a section body and its expand/collapse icon together.
 */
package app.farm;

import android.view.View;
import android.widget.ImageView;

import com.norlelio.renletia.R;

/** Shows or hides a section body and swaps its icon. */
final class LinearLayoutToggle {
    private LinearLayoutToggle() {
    }

    /**
     * expanded is the state before the click: true hides the body and shows the expand icon. The
     * caller keeps its own flag and flips it afterwards.
     */
    static void run(View body, ImageView icon, boolean expanded) {
        body.setVisibility(expanded ? View.GONE : View.VISIBLE);
        icon.setImageResource(expanded ? R.drawable.ic_expand : R.drawable.ic_collapse);
    }
}
