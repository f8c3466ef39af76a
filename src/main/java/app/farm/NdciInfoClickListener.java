/*
 * Click handler for two index section controls, picked by kind.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 explains NDCI, 1 toggles the LSWI section (its icon).
 */
public final class NdciInfoClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public NdciInfoClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                // Shows the NDCI disclaimer text through the shared FarmSections.showInfo, with
                // "NDCI" as the label.
                FarmSections.showInfo(fd, "NDCI", R.string.ndci_disclamer);
                break;
            default:
                // Any kind other than 0 toggles the LSWI section, not NDCI.
                FarmSections.toggleIndex(fd, "LSWI");
                break;
        }
    }
}
