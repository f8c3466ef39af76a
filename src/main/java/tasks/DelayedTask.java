/*
 * Runnable that shows AddGardenTerrace's GPS-disabled dialog when the GPS provider is off. It
 * skips the check if the activity is already finishing.
 */
package tasks;

import android.location.LocationManager;

import com.norlelio.renletia.addFarms.AddGardenTerrace;

/** Runs a second after AddGardenTerrace opens: asks to turn on GPS when it is off. */
public final class DelayedTask implements Runnable {
    public final AddGardenTerrace terrace;
    public final int kind;

    public DelayedTask(AddGardenTerrace terrace, int kind) {
        this.terrace = terrace;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Leaving early stops a dialog from being shown on an activity that is closing.
        if (terrace.isFinishing()) return;
        if (!terrace.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            terrace.showGpsDisabledDialog();
        }
    }
}
