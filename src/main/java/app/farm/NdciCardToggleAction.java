/*
 * Click handler that passes the NDCI section to the shared FarmSections.toggleIndex, the same
 * routine the SM and LSWI sections use.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.navDrawer.FarmDetails;

/** Expands or collapses the NDCI section of a water body (paid farms). */
public final class NdciCardToggleAction implements View.OnClickListener {
    public final int kind;
    public final FarmDetails farmDetails;

    public NdciCardToggleAction(int kind, FarmDetails farmDetails) {
        this.kind = kind;
        this.farmDetails = farmDetails;
    }

    @Override
    public void onClick(View view) {
        FarmSections.toggleIndex(farmDetails, "NDCI");
    }
}
