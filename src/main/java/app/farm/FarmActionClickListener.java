/*
 * Click handler on FarmDetails chosen by kind. Kind 0 shows the crop-calendar explanation through
 * FarmSections.showInfo; any other value goes to FarmSections.openPayment.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 explains the crop calendar, 1 (more-info premium badge) opens the payment screen.
 */
public final class FarmActionClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public FarmActionClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                FarmSections.showInfo(fd, fd.getString(R.string.cropcalender), R.string.calender_disclamer);
                break;
            // Every kind other than 0 lands here, not only 1.
            default:
                FarmSections.openPayment(fd);
                break;
        }
    }
}
