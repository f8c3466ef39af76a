/*
 * Click handler on FarmDetails. Kind 0 goes to IrrigationSection.toggle and kind 1 to
 * FarmSections.toggleIndex for "NDVI", which is locked for unpaid farms. Any other kind opens the
 * six-images dialog with fd.lswiPhotos.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 toggles irrigation (its icon), 1 toggles NDVI (its icon), 2 shows the latest LSWI images.
 */
public final class FarmDetailsSortClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public FarmDetailsSortClickListener(FarmDetails farmDetails, int kind) {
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
                FarmSections.showSixImages(fd, fd.lswiPhotos);
                break;
        }
    }
}
