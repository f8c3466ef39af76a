/*
 * Checks how the photo capture screen and the location service work together: opening
 * CaptureImage2 starts GoogleLocationService with ACTION_START, the service broadcasts each fix as
 * ACTION_LOCATION_UPDATE with latitude, longitude and accuracy extras, and the screen sends
 * ACTION_STOP after its fourth fix and again when destroyed. The test registers its own receiver
 * to collect the broadcasts and runs the service by hand through ServiceController, because
 * Robolectric only records started services.
 */
package com.norlelio.renletia.locationServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleLocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);

    /**
     * Builds a GPS fix with accuracy 8 and both wall-clock and elapsed-realtime times set to now.
     */
    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private void simulate(double latitude) throws Exception {
        // Lets 3 seconds of main-looper time pass before each simulated fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(locationManager).simulateLocation(location(latitude, 77.515634));
        // The condition is true at once; the call only runs pending looper work so the broadcast
        // gets delivered.
        TestSupport.idleUntil(() -> true);
    }

    @Test
    public void screenStartsItFixesAreBroadcastAndTheScreenStopsIt() throws Exception {
        List<Intent> fixes = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fixes.add(intent);
            }
        }, new IntentFilter(GoogleLocationService.ACTION_LOCATION_UPDATE), Context.RECEIVER_NOT_EXPORTED);
        // Fine location permission lets the service ask for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This last known fix at 12.5 is the first one broadcast, before any simulated fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(12.5, 76.5));
        ActivityController<CaptureImage2> screen = Robolectric.buildActivity(CaptureImage2.class,
                new Intent(app, CaptureImage2.class).putExtra("farmid", "5").putExtra("cropType", "Rice")).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GoogleLocationService.ACTION_START, start.getAction());
        // startCommand(0, 1) passes flags 0 and start id 1; the stop command later uses id 2.
        ServiceController<GoogleLocationService> service = Robolectric.buildService(GoogleLocationService.class, start).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> fixes.size() == 1); // the last known fix, at once

        simulate(13.133102);
        assertEquals(13.133102, fixes.get(1).getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(77.515634, fixes.get(1).getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(8.0, fixes.get(1).getDoubleExtra("accuracy", 0), 1e-9);
        // The screen keeps latitude as text with three decimals: 13.133102 becomes "13.133".
        assertEquals("13.133", screen.get().latitude);

        simulate(13.2);
        simulate(13.3); // the screen takes four fixes, then stops the service
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(GoogleLocationService.ACTION_STOP, stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // A fix after stopping is not broadcast: the count stays at 4, the last known fix plus
        // three simulated ones.
        simulate(1);
        assertEquals(4, fixes.size());

        screen.destroy();
        // Destroying the screen sends another stop even though the service has already stopped.
        assertEquals(GoogleLocationService.ACTION_STOP, shadowOf(app).getNextStartedService().getAction());
    }
}
