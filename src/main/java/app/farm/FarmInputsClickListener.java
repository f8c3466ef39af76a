/*
 * Click handler on FarmDetails. Kind 0 opens the crop-inputs screen through
 * FarmInputsLaunchClick.openFarmInputs, which also raises FarmDetails.needsRefresh. Every other
 * kind opens payment.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 opens the farm's crop inputs for editing, 1 (pest and disease premium badge) opens the payment screen.
 */
public final class FarmInputsClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public FarmInputsClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                FarmInputsLaunchClick.openFarmInputs(fd);
                break;
            default:
                FarmSections.openPayment(fd);
                break;
        }
    }
}
