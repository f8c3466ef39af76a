/*
 * Routes a click to one of six actions chosen by index, casting target to the type that index
 * needs. The actions are: back on AboutUs or SignUp, finishing LoginMVPActivity, dismissing an
 * AlertDialog, reloading the FarmDetails crop calendar, or, for any other index, cancelling a
 * PdfViewer download and closing the viewer.
 */
package app.renletia.handlers;

import android.app.DownloadManager;
import android.view.View;

import com.norlelio.renletia.AboutUs;
import com.norlelio.renletia.LoginMVP.LoginMVPActivity;
import com.norlelio.renletia.LoginSignup.SignUp;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.PdfViewer;

public final class NavClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public NavClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.index) {

            case 0:
                ((AboutUs) this.target).onBackPressed();
                break;
            case 1:
                ((LoginMVPActivity) this.target).finish();
                break;
            case 2:
                ((SignUp) this.target).onBackPressed();
                break;
            case 3:
                ((androidx.appcompat.app.AlertDialog) this.target).dismiss();
                break;
            case 4:
                FarmDetails details = (FarmDetails) this.target;
                // Combines the static crop type and age with this screen's own variety.
                details.loadCropCalendar(FarmDetails.cropType, FarmDetails.cropAge, details.variety);
                break;
            default:
                PdfViewer viewer = (PdfViewer) this.target;
                DownloadManager downloadManager = viewer.downloadManager;
                // Without a download manager the click does nothing and the viewer stays open.
                if (downloadManager != null) {
                    // If remove or the loading-dialog call throws, finish is skipped and the
                    // viewer stays open.
                    try {
                        downloadManager.remove(viewer.downloadId);
                        viewer.showLoadingDialog(false);
                        // Deletion errors are swallowed here, so finish still runs.
                        try {
                            if (viewer.pdfFile.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                viewer.pdfFile.delete();
                            }
                        } catch (Exception ignored) {
                        }
                        viewer.finish();
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }
}
