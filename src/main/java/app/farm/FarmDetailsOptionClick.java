/*
 * Click handler on FarmDetails. Kind 0 shows the image-advisory explanation through
 * FarmSections.showInfo; every other kind calls FarmSections.openPayment.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 explains the image advisory, 1 (LSWI premium badge) opens the payment screen.
 */
public final class FarmDetailsOptionClick implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public FarmDetailsOptionClick(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                FarmSections.showInfo(fd, fd.getString(R.string.imageadvisory), R.string.image_disclamer);
                break;
            // Any kind other than 0 opens payment, not only 1.
            default:
                FarmSections.openPayment(fd);
                break;
        }
    }
}
