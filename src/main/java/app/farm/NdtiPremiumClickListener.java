/*
 * Click handler whose every kind leads to the payment screen.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * The NDTI premium badge opens the payment screen.
 */
public final class NdtiPremiumClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public NdtiPremiumClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        // The switch has only a default branch, so the value of kind never changes the outcome.
        switch (kind) {
            default:
                FarmSections.openPayment(fd);
                break;
        }
    }
}
