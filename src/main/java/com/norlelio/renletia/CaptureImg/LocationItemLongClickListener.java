/*
 * Handles long presses on the image grid. When online it builds the server delete URL from the
 * farm id and the pressed file's name and shows a Yes/No prompt whose listeners keep this object
 * to reach captureImage; offline it shows the no-connection message instead.
 */
package com.norlelio.renletia.CaptureImg;

import android.view.View;
import android.widget.AdapterView;

import com.norlelio.renletia.R;

import java.io.File;

public final class LocationItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final CaptureImage captureImage;

    public LocationItemLongClickListener(CaptureImage captureImage) {
        this.captureImage = captureImage;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {

            if (captureImage.isNetworkAvailable()) {

                // position indexes imageList, the list behind the grid adapter.
                final String filepath_img = captureImage.imageList.get(position).path;
                File del_img = new File(filepath_img);
                String delimgUrl = captureImage.getString(R.string.baseUrl)+"delete_img?farm_id="+captureImage.farmId+"&img_name="+del_img.getName();
                System.out.println("delimgUrl: " + delimgUrl);

                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(captureImage);
                alertDialog.setMessage("Delete image?");
                alertDialog.setPositiveButton("Yes", new DeleteConfirmListener(this,delimgUrl,del_img));
                alertDialog.setNegativeButton("No", new DeleteCancelListener(this));
                alertDialog.show();
            } else {
                captureImage.showErrorDialog(captureImage.getString(R.string.nointernetconn), captureImage.getString(R.string.reqdinternetconn));
            }
        } catch (Exception ignore) {
        }
        // Returning true consumes the long press, so the item's normal tap handler does not also
        // run.
        return true;
    }

}
