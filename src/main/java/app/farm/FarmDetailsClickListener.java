/*
 * Click handler on FarmDetails. Kind 0 acts like the back button through onBackPressed. Any other
 * kind toggles the "SM" index section through FarmSections.toggleIndex, which first applies the
 * paid check.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 closes the screen, 1 expands or collapses the soil moisture section.
 */
public final class FarmDetailsClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public FarmDetailsClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        switch (kind) {
            case 0:
                fd.onBackPressed();
                break;
            default:
                FarmSections.toggleIndex(fd, "SM");
                break;
        }
    }
}
