/*
 * Click handler for the image advisory lock and the irrigation premium badge, picked by kind.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0: the image advisory lock shows the locked dialog until the farm is paid, 1 (irrigation premium badge) opens the payment screen.
 */
public final class ImageAdvisoryOptionClick implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public ImageAdvisoryOptionClick(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                // When isLocked returns true nothing more happens here. An unlocked farm gets a
                // simulated click on the card's expand control, so opening runs through that
                // view's own listener.
                if (!FarmSections.isLocked(fd, fd.getString(R.string.imageadvisory))) {
                    fd.findViewById(R.id.ImgAdvCardEC).performClick();
                }
                break;
            default:
                FarmSections.openPayment(fd);
                break;
        }
    }
}
