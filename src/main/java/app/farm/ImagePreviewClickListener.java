/*
 * Builds a new zoomable PhotoView on each click, loads the image at url into it with Glide and
 * shows it as the body of a dialog.
 */
package app.farm;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/** Opens a satellite image full size in a zoomable dialog. */
public final class ImagePreviewClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final String url;
    public final int kind;

    public ImagePreviewClickListener(FarmDetails farmDetails, String url, int kind) {
        this.farmDetails = farmDetails;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PhotoView preview = new PhotoView(farmDetails);
        preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide ties the load to the activity; if the load fails, the error drawable shows
        // instead.
        Glide.with(farmDetails).load(url).error(R.drawable.image_loading_error).into(preview);
        // The null button listener still closes the dialog, because AlertDialog buttons dismiss by
        // default.
        new AlertDialog.Builder(farmDetails).setView(preview).setPositiveButton(android.R.string.ok, null).show();
    }
}
