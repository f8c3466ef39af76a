/*
 * Click handler whose target type depends on kind. Kinds 0 and 1 cast target to FarmDetails and
 * any other kind casts it to NewhomeFragment. The constructor's pair must therefore match, or
 * onClick throws ClassCastException.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

/**
 * kind 0: the base-map disclaimer of FarmDetails, 1: the latest NDCI images of FarmDetails,
 * 2: the home screen's "add a garden" card, which goes through the location checks and then the
 * draw dialog for a garden.
 */
public final class FarmActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FarmActionClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                FarmDetails fd = (FarmDetails) target;
                FarmSections.showInfo(fd, fd.getString(R.string.basemap), R.string.basemap_disclamer);
                break;
            }
            case 1:
                // A null ndciPhotos list is turned into an empty list by showSixImages.
                FarmSections.showSixImages((FarmDetails) target, ((FarmDetails) target).ndciPhotos);
                break;
            default: {
                NewhomeFragment fragment = (NewhomeFragment) target;
                // The static category is set before any check, so it is already "garden" even when
                // the click ends in the permission or GPS dialog.
                NewhomeFragment.selectedCategory = "garden";
                android.content.Context context = fragment.getContext();
                // Checks run in order: location permission first, then GPS. Only when both pass
                // does the draw dialog open, and each click shows at most one dialog.
                if (!fragment.hasLocationPermission(context)) {
                    fragment.showLocationPermissionDialog(context);
                } else if (!NewhomeFragment.isGpsEnabled(context)) {
                    fragment.showGpsDisabledDialog(context);
                } else {
                    fragment.showWalkDrawDialog(context, "garden");
                }
                break;
            }
        }
    }
}
