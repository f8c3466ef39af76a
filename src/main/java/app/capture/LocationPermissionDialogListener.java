/*
 * Dialog button listener that closes the dialog, then asks for fine location permission on the
 * capture activity.
 */
package app.capture;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.norlelio.renletia.CaptureImg.CaptureImage2;

public final class LocationPermissionDialogListener implements DialogInterface.OnClickListener {
    public final CaptureImage2 activity;
    public LocationPermissionDialogListener(CaptureImage2 activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface d, int which) {
        CaptureImage2 activity = this.activity;
        d.dismiss();
        // 12123 is the request code that the activity's permission result callback receives along
        // with the answer.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 12123);
    }
}
