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

                final String filepath_img = captureImage.imageList.get(position).path;
                File del_img = new File(filepath_img);
                String delimgUrl = captureImage.getString(R.string.baseUrl)+"delete_img?farm_id="+captureImage.farmId+"&img_name="+del_img.getName();
                System.out.println("delimgUrl: " + delimgUrl);

                androidx.appcompat.app.b_2.a_2 alertDialog = new androidx.appcompat.app.b_2.a_2(captureImage);
                alertDialog.a.f = "Delete image?";
                alertDialog.c("Yes", new DeleteConfirmListener(this,delimgUrl,del_img));
                alertDialog.b("No", new DeleteCancelListener(this));
                alertDialog.d();
            } else {
                captureImage.showErrorDialog(captureImage.getString(R.string.nointernetconn), captureImage.getString(R.string.reqdinternetconn));
            }
        } catch (Exception ignore) {
        }
        return true;
    }

}
