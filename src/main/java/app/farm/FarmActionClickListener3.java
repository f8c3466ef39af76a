/*
 * Click handler on FarmDetails chosen by kind. Kinds 0 and 1 show the irrigation and NDVI
 * explanations through FarmSections.showInfo. Any other value calls AdvisorySpeech.toggle.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 explains irrigation, 1 explains NDVI, 2 reads the advisory aloud (tap again to stop).
 */
public final class FarmActionClickListener3 implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public FarmActionClickListener3(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                FarmSections.showInfo(fd, fd.getString(R.string.irrigation), R.string.irrigation_disclamer);
                break;
            case 1:
                // The title is the literal "NDVI" rather than a string resource, so it is the same
                // in every language.
                FarmSections.showInfo(fd, "NDVI", R.string.ndviinfo);
                break;
            default:
                AdvisorySpeech.toggle(fd);
                break;
        }
    }
}
