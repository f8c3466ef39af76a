/*
 * Click handler for the soil moisture section icon and the NDCI premium badge, picked by kind.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0: the soil moisture icon toggles its section, 1: the NDCI premium badge opens the payment screen.
 */
public final class SectionIconClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public SectionIconClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                // The "SM" key selects the soil moisture section in the shared
                // FarmSections.toggleIndex.
                FarmSections.toggleIndex(fd, "SM");
                break;
            default:
                // Any kind other than 0 opens payment.
                FarmSections.openPayment(fd);
                break;
        }
    }
}
