/*
 * Play in-app update listener. When the install status reaches DOWNLOADED, it asks
 * NavigationDrawerActivity to show its update snackbar. Every other status, such as pending,
 * downloading, installing or failed, is ignored.
 */
package app.farm;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

/** Flexible update progress: once downloaded, the snackbar offers to install it. */
public final class DownloadProgressListener implements InstallStateUpdatedListener {
    public final NavigationDrawerActivity activity;

    public DownloadProgressListener(NavigationDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }
    }
}
