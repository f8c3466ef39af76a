/*
 * Static helper that works on the shared irrigation views and flags of FarmDetails. The crop stage
 * name read from cropInfoJson selects which entry of that same object fills the table.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * Expands or collapses the irrigation section (paid farms). The table is filled from the farm's
 * crop information when it holds the irrigation of the current crop stage; otherwise the
 * no-data text shows.
 */
final class IrrigationSection {
    private IrrigationSection() {
    }

    static void toggle(FarmDetails fd) {
        // A locked farm stops here: nothing toggles and no analytics event is sent.
        if (FarmSections.isLocked(fd, fd.getString(R.string.irrigation))) {
            return;
        }
        // FarmSections.toggle receives the old state and returns the new one, which is stored back
        // on the screen.
        fd.isIrrigationEnabled = FarmSections.toggle(fd.irrigationCard, fd.irrigationEcIcon, fd.isIrrigationEnabled);
        // Collapsing only hides the section; nothing is loaded or logged.
        if (!fd.isIrrigationEnabled) {
            return;
        }
        fd.irrigationProgressBar.setVisibility(View.GONE);
        // A missing cropInfoJson or crop_stage gives null and leads to the no-data text. For
        // example, a crop_stage of "flowering" needs a "flowering" key in the same object.
        String stage = fd.cropInfoJson == null ? null : fd.cropInfoJson.optString("crop_stage", null);
        if (stage != null && fd.cropInfoJson.has(stage)) {
            fd.noDataIrrigationText.setVisibility(View.GONE);
            FarmDetails.fillIrrigationTable(fd, fd.cropInfoJson, stage);
        } else {
            fd.irrigationLayout.setVisibility(View.GONE);
            fd.noDataIrrigationText.setVisibility(View.VISIBLE);
        }
        // Logged on every expand, whether or not data was found.
        app.analytics.AnalyticsLogger.logEvent(fd, FarmDetails.farmId, "Irrigation");
    }
}
