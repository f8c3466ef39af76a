/*
 * Click handler for the soil moisture images and the crop advisory "show more" link, picked by
 * kind.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 shows the latest soil moisture images, 1 ("show more") opens the full crop advisory list.
 */
public final class ImagesClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public ImagesClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                // The photo list comes from FarmSections.smPhotos for this screen and is handed
                // straight to showSixImages.
                FarmSections.showSixImages(fd, FarmSections.smPhotos(fd));
                break;
            default:
                // The flag is set on this screen before CropAdvisory starts, so it is already true
                // while that screen runs.
                fd.isShowingMore = true;
                fd.startActivity(new android.content.Intent(fd, com.norlelio.renletia.CropAdvisory.class));
                break;
        }
    }
}
