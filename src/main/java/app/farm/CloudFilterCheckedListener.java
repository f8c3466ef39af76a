/*
 * Runs when the cloud switch flips. It filters the stored photos, asks
 * FarmDetails.latestSixReversed for the ones to show, and hands that result to the adapter. The
 * photos list itself is never changed, so switching back restores every image.
 */
package app.farm;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;

import app.model.CloudImage;
import app.ui.ImageDateAdapter;

/**
 * The cloud switch of the latest-images dialog: on, the cloudy images (no usable reading) are
 * left out before the newest six are taken; off, the newest six of all. No image left shows the
 * dialog's no-data text.
 */
public final class CloudFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FarmDetails farmDetails;
    public final ArrayList<CloudImage> photos;
    public final TextView noDataText;
    public final ImageDateAdapter adapter;

    public CloudFilterCheckedListener(FarmDetails farmDetails, ArrayList<CloudImage> photos, TextView noDataText, ImageDateAdapter adapter) {
        this.farmDetails = farmDetails;
        this.photos = photos;
        this.noDataText = noDataText;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ArrayList<CloudImage> shown = new ArrayList<>();
        for (CloudImage image : photos) {
            // With the switch off every image is kept; with it on, images with cloudy set are
            // dropped.
            if (!isChecked || !image.cloudy) {
                shown.add(image);
            }
        }
        ArrayList<CloudImage> latest = FarmDetails.latestSixReversed(shown);
        // An empty result shows the no-data text and still goes to the adapter, so the old rows
        // disappear.
        noDataText.setVisibility(latest.size() == 0 ? View.VISIBLE : View.GONE);
        // notifyDataSetChanged follows setItems so that the list redraws with the new items.
        adapter.setItems(latest);
        adapter.notifyDataSetChanged();
    }
}
