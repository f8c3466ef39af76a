/*
 * Click handler for two image advisory related views, picked by kind.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 opens the camera screen for image advisory, 1 (crop calendar premium badge) opens the payment screen.
 */
public final class ImageAdvisoryClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public ImageAdvisoryClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        // Only 0 opens the capture screen; any other kind opens payment.
        switch (kind) {
            case 0:
                android.content.Intent intent = new android.content.Intent(fd, com.norlelio.renletia.CaptureImg.CaptureImage2.class);
                // farmid and cropType come from static fields of FarmDetails, while farmCategory
                // comes from this screen instance; these keys are the names the values are passed
                // under.
                intent.putExtra("farmid", FarmDetails.farmId);
                intent.putExtra("cropType", FarmDetails.cropType);
                intent.putExtra("farmCategory", fd.farmCategory);
                fd.startActivity(intent);
                break;
            default:
                FarmSections.openPayment(fd);
                break;
        }
    }
}
