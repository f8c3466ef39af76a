/*
 * Handles a click by the kind code given at construction, casting the stored target to the type
 * that kind expects. Kind 1 runs a chain of permission and GPS checks before opening the camera,
 * kind 2 shows a premium-expired toast, kind 3 opens the report PDF viewer, and every kind other
 * than 0 to 3 completes an in-app update through NavigationDrawerActivity. Each check that fails
 * in kind 1 asks for the missing permission or setting and ends that click.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.util.AppUtils;
import com.norlelio.renletia.CaptureImg.CaptureImage;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;
import com.norlelio.renletia.navDrawer.PdfViewer;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the switch branch; any value other than 0 to 3 goes to the default branch.
     */
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // The Material clear-text role (ClearTextDelegate) is the library's own.
                break;
            case 1: {
                CaptureImage capture = (CaptureImage) target;
                // Allows up to five images: counts 0 to 4 may add another, while 5 or more shows
                // the limit dialog.
                if (capture.imageCount <= 4) {
                    // Checks run in order (camera, storage, location permission, then GPS), and
                    // each must pass before the next one is reached.
                    boolean hasCamera = ContextCompat.checkSelfPermission(capture, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
                    if (hasCamera) {
                        System.out.println("camera granted");
                        if (AppUtils.hasStoragePermission(capture)) {
                            System.out.println("Storage granted");
                            if (AppUtils.hasLocationPermission(capture)) {
                                System.out.println("loc granted");
                                if (((LocationManager) capture.getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled("gps")) {
                                    // startLocationService is called on every tap that finds GPS
                                    // on, before latitudeText is read.
                                    capture.startLocationService();
                                    // A non-empty latitude opens the camera. Otherwise the pending
                                    // flag is set to 1, the retry count goes back to 0 and the
                                    // progress bar is shown, and the camera is not opened on this
                                    // click.
                                    if (!capture.latitudeText.equals("")) {
                                        capture.launchCamera();
                                    } else {
                                        capture.pendingLocationCheck = 1;
                                        capture.retryCount = 0;
                                        if (!capture.progressBar.isShown()) {
                                            capture.progressBar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    capture.showGpsDialog();
                                    Toast.makeText(capture, "Please Enable GPS", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                capture.showLocationPermissionDialog();
                            }
                        } else {
                            AppUtils.requestStoragePermissions(capture);
                        }
                    } else {
                        // Request code 10 marks the camera request in the activity's permission
                        // result.
                        ActivityCompat.requestPermissions(capture, new String[]{"android.permission.CAMERA"}, 10);
                    }
                } else {
                    capture.showErrorDialog("Max images limit reached.", "Image limit reached. To upload new images please delete the old images.");
                }
                break;
            }
            case 2:
                // The toast uses the adapter's context field.
                Toast.makeText(((FarmAdapter) target).context, "Your Premium is Expired.", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                FarmDetails f = (FarmDetails) target;
                // A set reportUrl is passed to PdfViewer as the pdfURL extra; an empty one shows
                // the data-under-process message instead.
                if (!f.reportUrl.equals("")) {
                    Intent intent = new Intent(f.getApplicationContext(), PdfViewer.class);
                    intent.putExtra("pdfURL", f.reportUrl);
                    f.startActivity(intent);
                } else {
                    Toast.makeText(f, f.getString(R.string.dataunderprocess), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                ((NavigationDrawerActivity) target).updateManager.completeUpdate();
                break;
        }
    }
}
