/*
 * Toggles the pest and disease forewarning section using its own isPdfEnabled flag, and starts the
 * crop advisory load each time the section opens.
 */
package app.farm;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * Expands or collapses the pest and disease forewarning (paid farms); on expand the crop advisory
 * is requested.
 */
public final class PestForewarningClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final CardView card;

    public PestForewarningClickListener(FarmDetails farmDetails, CardView card) {
        this.farmDetails = farmDetails;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        // A locked farm stops here; the lock key is the crop advisory string.
        if (FarmSections.isLocked(fd, fd.getString(R.string.cropadvisory))) {
            return;
        }
        // LinearLayoutToggle needs the old flag, so the flag is flipped only after this call.
        LinearLayoutToggle.run(fd.findViewById(R.id.pestDiseaseForewarningLL), fd.pdfEcIcon, fd.isPdfEnabled);
        fd.isPdfEnabled = !fd.isPdfEnabled;
        if (fd.isPdfEnabled) {
            // Opening also sets isAdvisoryEnabled and shows the progress bar while the advisory
            // loads; collapsing changes nothing else.
            fd.isAdvisoryEnabled = true;
            fd.pdfProgressBar.setVisibility(View.VISIBLE);
            fd.noDataAdvisoryText.setVisibility(View.GONE);
            fd.loadCropAdvisory();
            app.analytics.AnalyticsLogger.logEvent(fd, FarmDetails.farmId, "CropAdvisory");
        }
    }
}
