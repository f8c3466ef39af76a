/*
 * Routes a tap on one of the farm screen's section controls to a FarmSections helper, chosen by
 * the kind given at construction. The listener keeps no state beyond the screen and that kind.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 toggles the LSWI section, 1 explains soil moisture, 2 shows the latest NDVI images.
 */
public final class SectionToggleClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public SectionToggleClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        // Any kind other than 0 or 1 falls to the NDVI images.
        switch (kind) {
            case 0:
                FarmSections.toggleIndex(fd, "LSWI");
                break;
            case 1:
                FarmSections.showInfo(fd, "SM", R.string.sm_disclamer);
                break;
            default:
                FarmSections.showSixImages(fd, fd.ndviPhotos);
                break;
        }
    }
}
