/*
 * Long-pressing an image offers to delete it on the server. This happens only for a farm other
 * than the demo farm and only while a network is available. A yes/no dialog is built whose Yes
 * button gets a DeleteConfirmListener holding the finished delete URL. When offline, a
 * no-connection alert appears instead.
 */
package app.capture;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.AlertDialogs;
import app.util.AppUtils;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.CaptureImg.CaptureImage2.DeleteConfirmListener;
import com.norlelio.renletia.R;

/**
 * Listener for long-press on an image item to delete it.
 */
public final class DeleteImageLongClickListener implements AdapterView.OnItemLongClickListener {

    public final CaptureImage2 activity;

    public DeleteImageLongClickListener(CaptureImage2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        CaptureImage2 captureImage = activity;

        if (!captureImage.farmId.equals(captureImage.getString(R.string.demoFarmId))) {
            if (AppUtils.isNetworkAvailable(captureImage)) {
                String imageName = captureImage.imageItems.get(position).name;
                // Uri.encode keeps the image name from breaking the query, so "leaf 1&2.jpg" is
                // sent as "leaf%201%262.jpg".
                String deleteUrl = captureImage.getString(R.string.baseUrl) + "delete_img?farm_id=" + captureImage.farmId + "&img_name=" + Uri.encode(imageName);

                AlertDialog.Builder builder = new AlertDialog.Builder(captureImage);
                builder.setMessage(captureImage.getString(R.string.do_you_want_to_delete));
                builder.setPositiveButton(captureImage.getString(R.string.yes), new DeleteConfirmListener(captureImage, deleteUrl));
                builder.setNegativeButton(captureImage.getString(R.string.no), new LogoutDialogListener(captureImage, 0));
                builder.show();
            } else {
                AlertDialogs.show(captureImage, captureImage.getString(R.string.nointernetconn), captureImage.getString(R.string.reqdinternetconn), false);
            }
        }

        // Returns true even for the demo farm, where nothing is shown, so the long press is
        // consumed and no item click follows it.
        return true;
    }
}
