/*
 * Toggles the farm's more-info section and keeps the moreInfoLL layout, the card and the icon in
 * the same state.
 */
package app.farm;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * Expands or collapses the more-info card of a farm (paid farms).
 */
public final class MoreInfoToggleClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final CardView card;

    public MoreInfoToggleClickListener(FarmDetails farmDetails, CardView card) {
        this.farmDetails = farmDetails;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        // A locked farm stops here; the lock check uses the literal "More Info" rather than a
        // string resource.
        if (FarmSections.isLocked(fd, "More Info")) {
            return;
        }
        // No flag is kept: the layout's visibility is the state, and INVISIBLE counts as
        // collapsed.
        boolean expanded = fd.findViewById(R.id.moreInfoLL).getVisibility() == View.VISIBLE;
        fd.findViewById(R.id.moreInfoLL).setVisibility(expanded ? View.GONE : View.VISIBLE);
        card.setVisibility(expanded ? View.GONE : View.VISIBLE);
        fd.moreInfoIcon.setImageResource(expanded ? R.drawable.ic_expand : R.drawable.ic_collapse);
    }
}
