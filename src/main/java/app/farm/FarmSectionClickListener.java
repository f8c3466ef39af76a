/*
 * Click handler on FarmDetails. Kind 0 toggles irrigation and kind 1 the NDVI index section. Any
 * other kind opens the six-images dialog with fd.ndtiPhotos, an empty list when that is null.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 toggles irrigation, 1 toggles NDVI, 2 shows the latest NDTI images.
 */
public final class FarmSectionClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public FarmSectionClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                IrrigationSection.toggle(fd);
                break;
            case 1:
                FarmSections.toggleIndex(fd, "NDVI");
                break;
            default:
                FarmSections.showSixImages(fd, fd.ndtiPhotos);
                break;
        }
    }
}
